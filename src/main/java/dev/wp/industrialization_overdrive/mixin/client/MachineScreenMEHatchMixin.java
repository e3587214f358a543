/*
 * Mixin into MI's machine screen that lets ME hatch menus draw their own slots. Each hook asks
 * MEHatchGuiClient whether the current menu or slot belongs to an ME hatch, and otherwise leaves
 * MI's behaviour in place. Slot highlights are replaced outright, handled slots skip MI's slot
 * rendering, and configurable slot backgrounds pass through a hook that can swap the atlas
 * location. Every check goes through this.getMenu(), so each decision follows the menu the screen
 * was opened with.
 */
package dev.wp.industrialization_overdrive.mixin.client;

import aztech.modern_industrialization.client.machines.gui.MachineMenuClient;
import aztech.modern_industrialization.client.machines.gui.MachineScreen;
import aztech.modern_industrialization.client.screen.MIHandledScreen;
import aztech.modern_industrialization.inventory.BackgroundRenderedSlot;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchGuiClient;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MachineScreen.class)
public abstract class MachineScreenMEHatchMixin extends MIHandledScreen<MachineMenuClient> {
    /**
     * Private and never called; it exists only so that the mixin class can extend MIHandledScreen
     * and reach its protected members.
     */
    private MachineScreenMEHatchMixin(MachineMenuClient menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * For ME hatch menus the super highlight is skipped entirely, and the mouse position and
     * partial tick are not used.
     */
    @Override
    protected void renderSlotHighlight(GuiGraphics guiGraphics, Slot slot, int mouseX, int mouseY, float partialTick) {
        if (MEHatchGuiClient.isMEHatchMenu(this.getMenu())) {
            MEHatchGuiClient.renderSlotHighlight(guiGraphics, slot);
        } else {
            super.renderSlotHighlight(guiGraphics, slot, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Cancelling at HEAD skips all of MI's own drawing, so for handled slots the custom render is
     * the only one.
     */
    @Inject(method = "renderSlot", at = @At("HEAD"), cancellable = true, remap = false)
    private void io_renderMEHatchSlot(GuiGraphics guiGraphics, Slot slot, CallbackInfo ci) {
        if (MEHatchGuiClient.isHandledSlot(this.getMenu(), slot)) {
            ci.cancel();
            MEHatchGuiClient.renderSlot(guiGraphics, this.getMenu(), slot);
        }
    }

    /**
     * The original atlas lookup still runs on every call, and its result goes to backgroundAtlas
     * along with the menu and the slot.
     */
    @WrapOperation(method = "renderConfigurableSlotBackgrounds", remap = false, at = @At(value = "INVOKE", target = "Laztech/modern_industrialization/inventory/BackgroundRenderedSlot;getBackgroundAtlasLocation()Lnet/minecraft/resources/ResourceLocation;"))
    private ResourceLocation io_meHatchSlotBackground(BackgroundRenderedSlot slot, Operation<ResourceLocation> original) {
        return MEHatchGuiClient.backgroundAtlas(this.getMenu(), slot, original.call(slot));
    }
}
