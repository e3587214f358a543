package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import appeng.api.storage.ISubMenuHost;
import appeng.menu.AEBaseMenu;
import appeng.menu.ISubMenu;
import appeng.menu.guisync.GuiSync;
import appeng.menu.implementations.MenuTypeBuilder;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

/**
 * Sub-menu of an ME input hatch editing the amount one configured channel keeps stocked. Confirming applies the
 * amount and returns to the hatch's menu.
 */
public final class MEHatchAmountMenu extends AEBaseMenu implements ISubMenu {
    public static final MenuType<MEHatchAmountMenu> TYPE = MenuTypeBuilder.create(MEHatchAmountMenu::new, MEHatchBlockEntity.class)
        .withMenuTitle(hatch -> IO.text().meHatchAmountTitle())
        .build(IO.id("me_hatch_amount"));

    /** On the client, the hatch AE2 found in the client's level, if any. */
    private final @Nullable MEHatchBlockEntity hatch;
    @GuiSync(0)
    private boolean fluid;
    @GuiSync(1)
    private int index;
    @GuiSync(2)
    private long amount;

    public MEHatchAmountMenu(int id, Inventory playerInventory, @Nullable MEHatchBlockEntity hatch) {
        super(TYPE, id, playerInventory, hatch);
        this.hatch = hatch;
        registerClientAction("confirm", Long.class, this::confirm);
    }

    /** Builds {@link #TYPE} while the mod is constructed, so AE2 registers it with its own menu types. */
    public static void register() {
    }

    /**
     * Opens the editor for a configured input channel, showing its current amount. Returns whether it opened.
     */
    public static boolean open(ServerPlayer player, MEHatchBlockEntity hatch, boolean fluid, int index) {
        var config = hatch.getConfig(fluid, index);
        if (!hatch.isInput() || config == null) {
            return false;
        }
        if (!hatch.openEditor(player, TYPE) || !(player.containerMenu instanceof MEHatchAmountMenu menu)) {
            return false;
        }
        menu.setChannel(fluid, index, config.amount());
        return true;
    }

    @Override
    public @Nullable ISubMenuHost getHost() {
        return hatch;
    }

    private void setChannel(boolean fluid, int index, long amount) {
        this.fluid = fluid;
        this.index = index;
        this.amount = amount;
    }

    public boolean isFluid() {
        return fluid;
    }

    public int getIndex() {
        return index;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * On the client this sends the amount to the server's menu; there it sets the channel's target and goes back to
     * the hatch's menu. Non-positive amounts change nothing.
     */
    public void confirm(long amount) {
        if (amount <= 0) {
            return;
        }
        if (isClientSide()) {
            sendClientAction("confirm", amount);
            return;
        }
        hatch.setInputTarget(fluid, index, amount);
        hatch.returnToMainMenu(getPlayer(), this);
    }
}
