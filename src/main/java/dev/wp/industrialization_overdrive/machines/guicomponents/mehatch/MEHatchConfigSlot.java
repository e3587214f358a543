package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.machines.gui.GuiComponent;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventories;

import java.util.function.IntFunction;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.ItemStackedOnOtherEvent;
import net.neoforged.neoforge.fluids.FluidUtil;

import org.jetbrains.annotations.Nullable;

/**
 * One channel's config cell, in a row just above the channel's stock row. It never holds an item: clicks on it reach
 * {@link #onItemStackedOn}.
 */
public final class MEHatchConfigSlot extends Slot {
    /** Backs every config cell and stays empty. */
    private static final SimpleContainer EMPTY = new SimpleContainer(MEHatchInventories.CHANNEL_COUNT);

    private final @Nullable MEHatchBlockEntity hatch;
    private final boolean fluid;
    private final boolean input;
    private final int channel;
    private final IntFunction<GenericStack> config;
    private final IntFunction<GenericStack> stock;

    private MEHatchConfigSlot(@Nullable MEHatchBlockEntity hatch, boolean fluid, boolean input, int channel, int x, int y,
                              IntFunction<GenericStack> config, IntFunction<GenericStack> stock) {
        super(EMPTY, channel, x, y);
        this.hatch = hatch;
        this.fluid = fluid;
        this.input = input;
        this.channel = channel;
        this.config = config;
        this.stock = stock;
    }

    /**
     * Adds the nine config cells of one row. {@code hatch} is null on the client, where clicks change nothing.
     */
    public static void addRow(GuiComponent.MenuFacade menu, @Nullable MEHatchBlockEntity hatch, boolean fluid, boolean input,
                              boolean mixed, IntFunction<GenericStack> config, IntFunction<GenericStack> stock) {
        for (int i = 0; i < MEHatchInventories.CHANNEL_COUNT; i++) {
            menu.addSlotToMenu(new MEHatchConfigSlot(hatch, fluid, input, i, channelX(i), configY(fluid, mixed), config, stock));
        }
    }

    /** Same columns as the stock slots. */
    public static int channelX(int channel) {
        return 8 + channel * 18;
    }

    /** One slot pitch above the stock row. */
    public static int configY(boolean fluid, boolean mixed) {
        return MEHatchInventories.stockY(fluid, mixed) - 18;
    }

    public boolean isInputChannel() {
        return input;
    }

    public boolean isFluid() {
        return fluid;
    }

    public int getChannel() {
        return channel;
    }

    public @Nullable GenericStack displayedConfig() {
        return config.apply(channel);
    }

    public @Nullable GenericStack displayedStock() {
        return stock.apply(channel);
    }

    /** Items never go into a config cell. */
    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    /**
     * A click on a config cell never moves items: on the server, a carried item sets the channel's resource and an
     * empty hand clears it.
     */
    public static void onItemStackedOn(ItemStackedOnOtherEvent event) {
        if (!(event.getSlot() instanceof MEHatchConfigSlot slot)) {
            return;
        }
        event.setCanceled(true);
        if (slot.hatch == null) {
            return;
        }
        if (event.getCarriedItem().isEmpty()) {
            slot.hatch.setConfigFromServer(slot.fluid, slot.channel, null);
        } else {
            slot.configure(slot.hatch, event.getCarriedItem());
        }
    }

    /**
     * A new resource is set at the held amount (for fluids, what the container holds); replacing a resource keeps the
     * configured amount.
     */
    private void configure(MEHatchBlockEntity hatch, ItemStack held) {
        GenericStack config;
        if (fluid) {
            var contained = FluidUtil.getFluidContained(held);
            if (contained.isEmpty() || contained.get().isEmpty()) {
                return;
            }
            config = new GenericStack(AEFluidKey.of(contained.get()), (long) contained.get().getAmount() * held.getCount());
        } else {
            config = new GenericStack(AEItemKey.of(held), held.getCount());
        }
        var current = hatch.getConfig(fluid, channel);
        if (current != null) {
            config = new GenericStack(config.what(), current.amount());
        }
        hatch.setConfigFromServer(fluid, channel, config);
    }
}
