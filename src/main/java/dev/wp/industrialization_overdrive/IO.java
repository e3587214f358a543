/*
 * Mod entry point. The constructor registers the common config and adds a common-setup listener
 * that initialises the hatch types, plus the cell host when AE2 is present. It also registers the
 * packet handlers. On AE2 it calls AE2.init, and on the physical client it calls IOClient.init.
 * The AE2-only calls sit in the nested AE2 class so its imports are resolved only after the
 * isAE2Loaded check. TEXT and CONFIG are shared singletons reached through text() and config().
 */
package dev.wp.industrialization_overdrive;

import dev.wp.industrialization_overdrive.client.IOClient;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchCellHost;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchAmountMenu;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchConfigSlot;
import dev.wp.industrialization_overdrive.network.IOPackets;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemStackedOnOtherEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(IO.ID)
public final class IO {
    /**
     * The namespace for id() and the prefix of every translation key built by IOText.
     */
    public static final String ID = "industrialization_overdrive";
    public static final String NAME = "Industrialization Overdrive";
    public static final Logger LOGGER = LoggerFactory.getLogger(NAME);

    private static final IOText TEXT = new IOText();
    /**
     * The config object builds its spec as soon as it is constructed, which is why the constructor
     * below can register CONFIG.spec() straight away.
     */
    private static final IOConfig CONFIG = new IOConfig();

    public IO(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, CONFIG.spec());
        // Common setup fires after the constructor returns, so IOHatchTypes.init and
        // MEHatchCellHost.init run later than AE2.init.
        modBus.addListener(FMLCommonSetupEvent.class, event -> {
            IOHatchTypes.init();
            if (IOUtil.isAE2Loaded) {
                AE2.setup();
            }
        });
        modBus.addListener(RegisterPayloadHandlersEvent.class, IOPackets::register);
        // Nothing touches an AE2 class unless AE2 is loaded.
        if (IOUtil.isAE2Loaded) {
            AE2.init(modBus);
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            IOClient.init(modBus);
        }
    }

    /**
     * For example, id("me_hatch_amount") gives industrialization_overdrive:me_hatch_amount.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }

    public static IOText text() {
        return TEXT;
    }

    public static IOConfig config() {
        return CONFIG;
    }

    private static final class AE2 {
        static void init(IEventBus modBus) {
            MEHatchAmountMenu.register();
            // These two listeners go on the game event bus, not the mod bus passed to init.
            NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, MEHatchBlockEntity::onBreak);
            NeoForge.EVENT_BUS.addListener(ItemStackedOnOtherEvent.class, MEHatchConfigSlot::onItemStackedOn);
        }

        static void setup() {
            MEHatchCellHost.init();
        }
    }
}
