package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.machines.gui.GuiComponent;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

/**
 * Server side of the ME hatch GUI: syncs {@link Data} to {@link MEHatchGuiClient} (params: whether the hatch is an
 * input) and adds the config rows to the server menu.
 */
public final class MEHatchGui implements GuiComponent.Server<Boolean, MEHatchGui.Data> {
    public static final StreamCodec<RegistryFriendlyByteBuf, Data> DATA_CODEC = StreamCodec.of(MEHatchGui::encode, MEHatchGui::decode);
    public static final GuiComponent.Type<Boolean, Data> TYPE = new GuiComponent.Type<>(IO.id("me_hatch"), ByteBufCodecs.BOOL, DATA_CODEC);

    private final MEHatchBlockEntity hatch;

    public MEHatchGui(MEHatchBlockEntity hatch) {
        this.hatch = hatch;
    }

    /** A hatch is mixed when its inventory has both item and fluid stacks. */
    public static boolean isMixed(int itemStackCount, int fluidStackCount) {
        return itemStackCount > 0 && fluidStackCount > 0;
    }

    @Override
    public Boolean getParams() {
        return hatch.isInput();
    }

    @Override
    public Data extractData() {
        return hatch.collectGuiData();
    }

    @Override
    public GuiComponent.Type<Boolean, Data> getType() {
        return TYPE;
    }

    /** Same rows in the same order as {@link MEHatchGuiClient#setupMenu}, so slot indices match on both sides. */
    @Override
    public void setupMenu(GuiComponent.MenuFacade menu) {
        var inventory = menu.getMachineInventory();
        boolean mixed = isMixed(inventory.getItemStacks().size(), inventory.getFluidStacks().size());
        if (inventory.getItemStacks().size() == 9) {
            MEHatchConfigSlot.addRow(menu, hatch, false, hatch.isInput(), mixed,
                i -> hatch.getConfig(false, i), i -> hatch.collectGuiData().itemStock().get(i));
        }
        if (inventory.getFluidStacks().size() == 9) {
            MEHatchConfigSlot.addRow(menu, hatch, true, hatch.isInput(), mixed,
                i -> hatch.getConfig(true, i), i -> hatch.collectGuiData().fluidStock().get(i));
        }
    }

    private static void encode(RegistryFriendlyByteBuf buf, Data data) {
        writeStacks(buf, data.itemConfig());
        writeStacks(buf, data.itemStock());
        writeStacks(buf, data.fluidConfig());
        writeStacks(buf, data.fluidStock());
        buf.writeInt(data.transferInterval());
        buf.writeBoolean(data.smartPull());
        writeLongs(buf, data.itemTarget());
        writeLongs(buf, data.fluidTarget());
        buf.writeBoolean(data.storageMode());
        buf.writeInt(data.priority());
        buf.writeBoolean(data.hasCell());
    }

    private static Data decode(RegistryFriendlyByteBuf buf) {
        return new Data(readStacks(buf), readStacks(buf), readStacks(buf), readStacks(buf), buf.readInt(),
            buf.readBoolean(), readLongs(buf), readLongs(buf), buf.readBoolean(), buf.readInt(), buf.readBoolean());
    }

    private static void writeStacks(RegistryFriendlyByteBuf buf, List<@Nullable GenericStack> stacks) {
        buf.writeInt(stacks.size());
        for (GenericStack stack : stacks) {
            GenericStack.writeBuffer(stack, buf);
        }
    }

    /** An ArrayList, since the entries may be null. */
    private static List<@Nullable GenericStack> readStacks(RegistryFriendlyByteBuf buf) {
        int size = buf.readInt();
        List<@Nullable GenericStack> stacks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            stacks.add(GenericStack.readBuffer(buf));
        }
        return stacks;
    }

    private static void writeLongs(RegistryFriendlyByteBuf buf, List<Long> values) {
        buf.writeInt(values.size());
        values.forEach(buf::writeLong);
    }

    private static List<Long> readLongs(RegistryFriendlyByteBuf buf) {
        int size = buf.readInt();
        List<Long> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            values.add(buf.readLong());
        }
        return values;
    }

    /**
     * Snapshot synced to the client; equal snapshots are not sent again. Config and stock entries are null for an
     * unset channel or a resource type the hatch does not handle.
     */
    public record Data(
        List<@Nullable GenericStack> itemConfig,
        List<@Nullable GenericStack> itemStock,
        List<@Nullable GenericStack> fluidConfig,
        List<@Nullable GenericStack> fluidStock,
        int transferInterval,
        boolean smartPull,
        List<Long> itemTarget,
        List<Long> fluidTarget,
        boolean storageMode,
        int priority,
        boolean hasCell
    ) {
    }
}
