package dev.wp.industrialization_overdrive.client;

import dev.wp.industrialization_overdrive.IOUtil;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchAmountMenu;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchScreenInput;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client start, called by {@link dev.wp.industrialization_overdrive.IO} on the client only. Everything it sets up
 * belongs to the ME hatch screens, so nothing is set up without AE2.
 */
public final class IOClient {
    private IOClient() {
    }

    public static void init(IEventBus modBus) {
        if (!IOUtil.isAE2Loaded) {
            return;
        }
        modBus.addListener(FMLClientSetupEvent.class, event -> MEHatchScreenInput.register());
        modBus.addListener(RegisterMenuScreensEvent.class, event -> event.register(MEHatchAmountMenu.TYPE, MEHatchAmountScreen::new));
    }
}
