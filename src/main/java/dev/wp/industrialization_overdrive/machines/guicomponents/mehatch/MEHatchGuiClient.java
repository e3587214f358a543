/*
 * Client-side half of an ME hatch screen, built from the synced MEHatchGui.Data. setupMenu adds a
 * row of config slots for items, fluids or both, depending on which kinds have a full set of
 * channels in the machine inventory. The anonymous renderer then adds the mode toggle, the
 * priority button and the amount cogs, draws the background and interval labels, and builds slot
 * tooltips. The static helpers replace default slot drawing. They map each stock slot to the
 * config slot of its channel by counting stock slots of the same kind in menu order. IntervalField
 * edits the transfer interval: it mirrors the synced value while unfocused and sends a packet when
 * it loses focus or is adjusted.
 */
package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import appeng.api.client.AEKeyRendering;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AmountFormat;
import appeng.api.stacks.GenericStack;
import appeng.client.gui.Icon;
import appeng.client.gui.me.common.StackSizeRenderer;
import appeng.client.gui.style.StyleManager;
import appeng.client.gui.widgets.AETextField;
import appeng.core.localization.ButtonToolTips;

import aztech.modern_industrialization.client.machines.gui.ClientComponentRenderer;
import aztech.modern_industrialization.client.machines.gui.GuiComponentClient;
import aztech.modern_industrialization.client.machines.gui.MachineScreen;
import aztech.modern_industrialization.inventory.AbstractConfigurableStack;
import aztech.modern_industrialization.inventory.BackgroundRenderedSlot;
import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.machines.gui.GuiComponent;
import aztech.modern_industrialization.util.FluidHelper;
import aztech.modern_industrialization.util.TextHelper;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventories;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MENetworkTransfer;
import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;
import dev.wp.industrialization_overdrive.network.packet.OpenMEHatchEditorPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchSettingPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the ME hatch GUI: adds a {@link MEHatchConfigSlot} row above each stock row, the
 * smart-pull or storage-mode toggle, the priority button, the per-channel amount buttons of input
 * hatches and the tooltips, and draws the AE2 stock into the stock slots.
 */
public final class MEHatchGuiClient extends GuiComponentClient<Boolean, MEHatchGui.Data> {

    /**
     * Default dark-grey text colour for the toggle label and the interval row; WARNING_COLOUR and
     * DISABLED_COLOUR replace it in the cases noted below.
     */
    private static final int LABEL_COLOUR = 0x404040;

    /**
     * renderBackground picks one of these: the mixed texture first, then the fluid one, and the
     * item one otherwise (including when neither kind has channels).
     */
    private static final ResourceLocation ITEM_BACKGROUND = IO.id("textures/gui/container/me_item_hatch.png");
    private static final ResourceLocation FLUID_BACKGROUND = IO.id("textures/gui/container/me_fluid_hatch.png");
    private static final ResourceLocation MIXED_BACKGROUND = IO.id("textures/gui/container/me_mixed_hatch.png");

    // Smart-pull/storage-mode toggle box; the label is drawn just right of the box.
    static final int SMART_PULL_X = 8;
    /**
     * The box is square, and its side is also the height of the clickable toggle area.
     */
    static final int SMART_PULL_BOX = 10;
    private static final int SMART_PULL_LABEL_GAP = 3;
    /**
     * The priority button is 20 by 20, and its Y of -5 places its top above the origin row that
     * the toggle's Y of 18 is measured from.
     */
    private static final int PRIORITY_BUTTON_X = 152;
    private static final int PRIORITY_BUTTON_Y = -5;
    private static final int PRIORITY_BUTTON_SIZE = 20;

    // Greyed-out interval label in storage mode, and the toggle label while storage mode has no cell.
    private static final int DISABLED_COLOUR = 0x878FA5;
    private static final int WARNING_COLOUR = 0xCE2401;

    // Outlines around stock slots: configured channels and recipe-reserved slots.
    private static final int PLAYER_LOCK_COLOUR = 0xFFC44E26;
    /**
     * Unlike the text colours above, these carry an explicit 0xFF alpha byte because they are
     * passed to renderOutline as ARGB.
     */
    private static final int MACHINE_LOCK_COLOUR = 0xFFA0731F;

    /**
     * params is true for an input hatch and false for an output hatch, as storageMode and the
     * tooltip code read it; data is the synced state that every supplier below reads when it runs.
     */
    public MEHatchGuiClient(Boolean params, MEHatchGui.Data data) {
        super(params, data);
    }

    public int transferInterval() {
        // Synced interval in ticks; IntervalField uses it to follow the server and as the base for
        // adjust when the typed text is invalid.
        return data.transferInterval();
    }

    /**
     * Whether this is an output hatch in storage mode, where the transfer interval does not apply.
     */
    public boolean storageMode() {
        // Input hatches return false whatever the synced flag holds, so their interval field stays
        // editable and their labels stay in the normal colour.
        return !params && data.storageMode();
    }

    @Override
    public void setupMenu(GuiComponent.MenuFacade menu) {
        var inventory = menu.getMachineInventory();
        // A kind counts as present only when its stack list holds exactly CHANNEL_COUNT entries,
        // so a hatch may get an item row, a fluid row, both, or none.
        boolean hasItems = inventory.getItemStacks().size() == MEHatchInventories.CHANNEL_COUNT;
        boolean hasFluids = inventory.getFluidStacks().size() == MEHatchInventories.CHANNEL_COUNT;
        // The mixed flag is passed on so the config row uses the layout for a screen that shows
        // both kinds.
        boolean mixed = MEHatchGui.isMixed(inventory.getItemStacks().size(), inventory.getFluidStacks().size());

        if (hasItems) {
            // The lambdas read data when the slot asks, not now, so each config slot always shows
            // the latest synced config and stock for its channel index.
            MEHatchConfigSlot.addRow(menu, null, false, params, mixed, in -> config(false, in), in -> stock(false, in));
        }
        if (hasFluids) {
            MEHatchConfigSlot.addRow(menu, null, true, params, mixed, in -> config(true, in), in -> stock(true, in));
        }
    }

    public static boolean isMEHatchMenu(AbstractContainerMenu menu) {
        // A menu counts as an ME hatch menu only if setupMenu added at least one config slot; the
        // slot list is scanned on every call.
        for (var slot : menu.slots) {
            if (slot instanceof MEHatchConfigSlot) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private GenericStack config(boolean fluid, int index) {
        // Entries are null for unconfigured channels, and index must lie within the channel lists.
        return fluid ? data.fluidConfig().get(index) : data.itemConfig().get(index);
    }

    @Nullable
    private GenericStack stock(boolean fluid, int index) {
        return fluid ? data.fluidStock().get(index) : data.itemStock().get(index);
    }

    /** The larger of the configured amount and the synced smart-pull target. */
    private long target(boolean fluid, int index, GenericStack config) {
        // Example: configured 64 with a synced target of 256 gives 256; with a target of 0 it
        // gives 64, so the result is never below the configured amount.
        return Math.max(config.amount(), (fluid ? data.fluidTarget() : data.itemTarget()).get(index));
    }

    private boolean anyConfigured() {
        // Used only to choose between the two messages for an unconfigured output channel.
        return data.itemConfig().stream().anyMatch(Objects::nonNull)
                || data.fluidConfig().stream().anyMatch(Objects::nonNull);
    }

    private boolean hasItems(MachineScreen screen) {
        // The same size test as setupMenu, recomputed from the screen's menu on each call rather
        // than cached.
        return screen.getMenu().getMachineInventory().getItemStacks().size() == MEHatchInventories.CHANNEL_COUNT;
    }

    private boolean hasFluids(MachineScreen screen) {
        return screen.getMenu().getMachineInventory().getFluidStacks().size() == MEHatchInventories.CHANNEL_COUNT;
    }

    private boolean mixed(MachineScreen screen) {
        return MEHatchGui.isMixed(
                screen.getMenu().getMachineInventory().getItemStacks().size(),
                screen.getMenu().getMachineInventory().getFluidStacks().size());
    }

    @Override
    public ClientComponentRenderer createRenderer(MachineScreen machineScreen) {
        // The renderer captures machineScreen, and its helpers read the outer component's params
        // and data.
        return new ClientComponentRenderer() {
            @Override
            public void addButtons(ButtonContainer container) {
                boolean mixed = mixed(machineScreen);
                // Input hatches get the smart-pull toggle and output hatches the storage-mode
                // toggle; each click sends the negation of the currently synced value as the new
                // setting.
                if (params) {
                    addToggle(container, IO.text().meHatchSmartPullLabel(),
                            () -> data.smartPull(),
                            id -> SetMEHatchSettingPacket.of(id, SetMEHatchSettingPacket.Setting.SMART_PULL,
                                    !data.smartPull()).sendToServer(),
                            () -> List.of(IO.text().meHatchSmartPullState(
                                            data.smartPull() ? IO.text().enabled() : IO.text().disabled()),
                                    IO.text().meHatchSmartPullDescription(),
                                    IO.text().meHatchSmartPullMinimum()),
                            () -> false);
                } else {
                    addToggle(container, IO.text().meHatchStorageModeLabel(),
                            () -> data.storageMode(),
                            id -> SetMEHatchSettingPacket.of(id, SetMEHatchSettingPacket.Setting.STORAGE_MODE,
                                    !data.storageMode()).sendToServer(),
                            this::storageModeTooltip,
                            () -> data.storageMode() && !data.hasCell());
                }
                // Every hatch gets the priority button; cogs follow only for the kinds that
                // setupMenu gave a row, so button and slot rows match.
                addPriorityButton(container);
                if (hasItems(machineScreen)) {
                    addChannelButtons(container, false, mixed);
                }
                if (hasFluids(machineScreen)) {
                    addChannelButtons(container, true, mixed);
                }
            }

            // Hand-drawn checkbox with its label to the right; the label turns to the warning colour
            // while the warning supplier holds.
            private void addToggle(ButtonContainer container, Component label, BooleanSupplier state,
                    Consumer<Integer> click, Supplier<List<Component>> tooltip, BooleanSupplier warning) {
                var font = Minecraft.getInstance().font;
                int x = SMART_PULL_X;
                int y = 18;
                // The clickable width spans the box, the gap and the label, so clicking the text
                // also toggles; a 40-pixel label gives 10 + 3 + 40 = 53.
                int width = SMART_PULL_BOX + SMART_PULL_LABEL_GAP + font.width(label);
                container.addButton(x, y, width, SMART_PULL_BOX, click, tooltip, (screen, button, g, mx, my, pt) -> {
                    int bx = button.getX(), by = button.getY();
                    // The outer square is white when hovered and grey otherwise; the black 8 by 8
                    // fill inside leaves a 1-pixel border.
                    g.fill(bx, by, bx + SMART_PULL_BOX, by + SMART_PULL_BOX,
                            button.isHoveredOrFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
                    g.fill(bx + 1, by + 1, bx + SMART_PULL_BOX - 1, by + SMART_PULL_BOX - 1, 0xFF000000);
                    if (state.getAsBoolean()) {
                        // The "on" mark is a green 4 by 4 square, inset 3 pixels on each side of
                        // the 10-pixel box.
                        g.fill(bx + 3, by + 3, bx + SMART_PULL_BOX - 3, by + SMART_PULL_BOX - 3, 0xFF55FF55);
                    }
                    // The label is centred on the box: with Minecraft's 9-pixel line height, (10 -
                    // 9) / 2 + 1 = 1 pixel down from the box top.
                    g.drawString(font, label, bx + SMART_PULL_BOX + SMART_PULL_LABEL_GAP,
                            by + (SMART_PULL_BOX - font.lineHeight) / 2 + 1,
                            warning.getAsBoolean() ? WARNING_COLOUR : LABEL_COLOUR, false);
                }, () -> true);
            }

            private List<Component> storageModeTooltip() {
                var lines = new ArrayList<Component>();
                lines.add(IO.text().meHatchStorageModeState(data.storageMode() ? IO.text().enabled() : IO.text().disabled()));
                lines.add(IO.text().meHatchStorageModeDescription());
                lines.add(IO.text().meHatchStorageModeExtractOnly());
                // The needs-cell line is appended only while no cell is present, whether or not
                // storage mode is on.
                if (!data.hasCell()) {
                    lines.add(IO.text().meHatchStorageModeNeedsCell());
                }
                return lines;
            }

            // AE2-style priority button that opens the priority editor.
            private void addPriorityButton(ButtonContainer container) {
                // The tooltip wording depends on the hatch kind, and only the output version adds
                // the storage-only line.
                container.addButton(PRIORITY_BUTTON_X, PRIORITY_BUTTON_Y, PRIORITY_BUTTON_SIZE,
                        PRIORITY_BUTTON_SIZE, id -> OpenMEHatchEditorPacket.priority(id).sendToServer(),
                        () -> params
                                ? List.of(IO.text().meHatchPriority(data.priority()),
                                IO.text().meHatchPriorityInputDescription())
                                : List.of(IO.text().meHatchPriority(data.priority()),
                                IO.text().meHatchPriorityDescription(),
                                IO.text().meHatchPriorityStorageOnly()),
                        (screen, button, g, mx, my, pt) -> {
                            (button.isHoveredOrFocused() ? Icon.TAB_BUTTON_BACKGROUND_FOCUS
                                    : Icon.TAB_BUTTON_BACKGROUND)
                                    .getBlitter().dest(button.getX(), button.getY()).blit(g);
                            // The priority icon is drawn on top of the tab background, offset 2
                            // pixels right and 1 down.
                            Icon.PRIORITY.getBlitter().dest(button.getX() + 2, button.getY() + 1).blit(g);
                        },
                        () -> true);
            }

            // Input hatches get one amount-editor cog above each config slot, enabled while that
            // channel is configured.
            private void addChannelButtons(ButtonContainer container, boolean fluid, boolean mixed) {
                for (int i = 0; i < MEHatchInventories.CHANNEL_COUNT; i++) {
                    // A copy is needed because the lambdas require an effectively final value, and
                    // i changes on each pass.
                    int channel = i;
                    int x = MEHatchConfigSlot.channelX(i);
                    int y = MEHatchConfigSlot.configY(fluid, mixed);
                    // params is tested inside the loop, so on output hatches the loop runs but
                    // adds nothing.
                    if (params) {
                        // Each cog is 16 by 16 and sits 18 pixels above its config slot, at the
                        // same X as the slot.
                        container.addButton(x, y - 18, 16, 16,
                                id -> OpenMEHatchEditorPacket.amount(id, channel, fluid).sendToServer(),
                                () -> List.of(ButtonToolTips.InterfaceSetStockAmount.text()),
                                (screen, button, g, mx, my, pt) ->
                                        (button.isHoveredOrFocused() ? Icon.COG : Icon.COG_DISABLED)
                                                .getBlitter().dest(button.getX(), button.getY()).blit(g),
                                () -> config(fluid, channel) != null);
                    }
                }
            }

            @Override
            public void renderBackground(GuiGraphics graphics, int x, int y) {
                boolean mixed = mixed(machineScreen);
                // Same priority as the texture list above: mixed, then fluid-only, otherwise item.
                var texture = mixed ? MIXED_BACKGROUND
                        : hasFluids(machineScreen) ? FLUID_BACKGROUND : ITEM_BACKGROUND;
                // This local shadows the outer Boolean params, so within this method params means
                // the screen's GUI parameters.
                var params = machineScreen.getGuiParams();
                // The full background size is copied from the texture's top-left corner.
                graphics.blit(texture, x, y, 0, 0, params.backgroundWidth, params.backgroundHeight);
                // "Interval [field] unit" row; the field itself is the IntervalField widget. The
                // labels grey out in storage mode, where the interval is not editable.
                var font = Minecraft.getInstance().font;
                int editY = y + IntervalField.Y;
                // Centres the text on the 12-pixel field: (12 - 9) / 2 + 1 = 2 pixels below the
                // field top.
                int textY = editY + (IntervalField.HEIGHT - font.lineHeight) / 2 + 1;
                var label = IO.text().meHatchIntervalLabel();
                int labelColour = storageMode() ? DISABLED_COLOUR : LABEL_COLOUR;
                // The label is right-aligned so that it ends 3 pixels left of the field: x + 128 -
                // 3 - label width.
                graphics.drawString(font, label, x + IntervalField.X - 3 - font.width(label), textY,
                        labelColour, false);
                // The unit starts 3 pixels past the field's right edge, at x + 128 + 34 + 3 = x +
                // 165.
                graphics.drawString(font, IO.text().meHatchIntervalUnit(),
                        x + IntervalField.X + IntervalField.WIDTH + 3, textY, labelColour, false);
            }

            @Override
            public boolean renderTooltip(MachineScreen screen, Font font, GuiGraphics graphics,
                    int x, int y, int mouseX, int mouseY) {
                // The interval area is tested first as a half-open rectangle, and a hit returns at
                // once, so no slot tooltip can show over the field.
                if (mouseX >= x + IntervalField.X && mouseX < x + IntervalField.X + IntervalField.WIDTH
                        && mouseY >= y + IntervalField.Y && mouseY < y + IntervalField.Y + IntervalField.HEIGHT) {
                    return showTooltip(graphics, font, storageMode()
                            ? List.of(IO.text().meHatchIntervalDescription(),
                            IO.text().meHatchIntervalStorageMode())
                            : List.of(IO.text().meHatchIntervalDescription(),
                            IO.text().meHatchIntervalControlType(),
                            IO.text().meHatchIntervalControlScroll()),
                            mouseX, mouseY);
                }
                // Hits are checked in this order: item config, item stock, then the fluid rows.
                // The first match draws its tooltip and returns true, and false means nothing here
                // was hovered.
                boolean mixed = mixed(screen);
                if (hasItems(screen)) {
                    for (int i = 0; i < MEHatchInventories.CHANNEL_COUNT; i++) {
                        if (isHovering(x, y, i, MEHatchConfigSlot.configY(false, mixed), mouseX, mouseY)) {
                            return showTooltip(graphics, font, configurationTooltip(false, i), mouseX, mouseY);
                        }
                        if (isHovering(x, y, i, MEHatchInventories.stockY(false, mixed), mouseX, mouseY)) {
                            return showTooltip(graphics, font, stockTooltip(false, i), mouseX, mouseY);
                        }
                    }
                }
                if (hasFluids(screen)) {
                    for (int i = 0; i < MEHatchInventories.CHANNEL_COUNT; i++) {
                        if (isHovering(x, y, i, MEHatchConfigSlot.configY(true, mixed), mouseX, mouseY)) {
                            return showTooltip(graphics, font, configurationTooltip(true, i), mouseX, mouseY);
                        }
                        if (isHovering(x, y, i, MEHatchInventories.stockY(true, mixed), mouseX, mouseY)) {
                            return showTooltip(graphics, font, stockTooltip(true, i), mouseX, mouseY);
                        }
                    }
                }
                return false;
            }

            private boolean isHovering(int screenX, int screenY, int i, int slotY, double mouseX, double mouseY) {
                int x = screenX + MEHatchConfigSlot.channelX(i);
                int y = screenY + slotY;
                // The hit area is 18 by 18: a slot at x covers x - 1 up to x + 16 inclusive, which
                // takes in its 1-pixel border.
                return mouseX >= x - 1 && mouseX < x + 16 + 1 && mouseY >= y - 1 && mouseY < y + 16 + 1;
            }

            private boolean showTooltip(GuiGraphics graphics, Font font, List<Component> lines,
                    int mouseX, int mouseY) {
                // Optional.empty() means the tooltip is text only, with no image component.
                graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
                return true;
            }

            // Resource and amount summary; the control help is shown only while shift is held.
            private List<Component> configurationTooltip(boolean fluid, int i) {
                var config = config(fluid, i);
                var lines = new ArrayList<Component>();
                // Unconfigured channels get just two lines and never the control help.
                if (config == null) {
                    lines.add(fluid ? IO.text().meHatchNoFluidSet() : IO.text().meHatchNoItemSet());
                    lines.add(IO.text().meHatchSetHint());
                    return lines;
                }
                boolean input = params;
                lines.add(config.what().getDisplayName());
                // Input channels state the amount they keep stocked; output channels say they
                // output only this resource.
                lines.add(input
                        ? IO.text().meHatchKeepsStocked(formatAmount(fluid, config.amount()))
                        : IO.text().meHatchOutputOnlyThis());
                // Without shift, a single hint line replaces the control help.
                if (!Screen.hasShiftDown()) {
                    lines.add(IO.text().meHatchHoldShiftForControls());
                    return lines;
                }

                // The scroll and enter-amount controls are listed only for input hatches, which
                // are the only ones with amount cogs.
                if (input) {
                    lines.add(IO.text().meHatchControlScroll());
                    lines.add(IO.text().meHatchControlScrollModifiers());
                    lines.add(IO.text().meHatchControlEnterAmount("pickItem"));
                }
                lines.add(IO.text().meHatchControlReplace());
                lines.add(IO.text().meHatchControlClear());
                return lines;
            }

            // Name and amount of the stock, what the channel does, and whether a recipe has
            // reserved the slot.
            private List<Component> stockTooltip(boolean fluid, int i) {
                var stock = stock(fluid, i);
                var config = config(fluid, i);
                boolean input = params;
                // Missing stock counts as 0, so an input channel with config but no stock shows 0
                // against its target.
                long inStock = stock == null ? 0 : stock.amount();
                var reservedFor = reservedFor(fluid, i);
                var lines = new ArrayList<Component>();

                // Name line: live stock first, then the reservation (output only), then the config.
                if (input) {
                    // For input channels the name comes from the live stock if there is any,
                    // otherwise from the config.
                    var named = stock != null ? stock : config;
                    lines.add(named == null ? IO.text().meHatchStockEmpty() : named.what().getDisplayName());
                    if (config != null) {
                        // Stock against the effective target, not just the configured minimum.
                        lines.add(formatAmount(fluid, inStock, target(fluid, i, config)));
                    } else if (stock != null) {
                        // An unconfigured input channel that still holds stock shows a plain
                        // amount with no target.
                        lines.add(formatAmount(fluid, inStock));
                    }
                } else if (stock != null && inStock > 0) {
                    // formatCount adds item-count wording for items and leaves fluid amounts as
                    // they are.
                    lines.add(IO.text().meHatchNameWithAmount(stock.what().getDisplayName(), formatCount(fluid, inStock)));
                } else if (reservedFor != null) {
                    lines.add(reservedFor.getDisplayName());
                } else {
                    lines.add(config == null ? IO.text().meHatchStockEmpty() : config.what().getDisplayName());
                }

                if (config == null) {
                    if (input) {
                        lines.add(IO.text().meHatchInputUnconfigured());
                    } else {
                        // Which message an unconfigured output channel gets depends on whether any
                        // channel of either kind on this hatch is configured.
                        lines.add(anyConfigured()
                                ? IO.text().meHatchOutputUnconfigured()
                                : IO.text().meHatchOutputOpen());
                    }
                } else {
                    lines.add(input ? IO.text().meHatchStockedFromNetwork()
                            : IO.text().meHatchSentToNetwork());
                    // Only mention smart pull while it has raised the target above the configured amount.
                    if (input && target(fluid, i, config) > config.amount()) {
                        // Example: with 64 configured and a smart-pull target of 256, this line
                        // shows the configured 64, and the amount line above shows stock against
                        // 256.
                        lines.add(IO.text().meHatchSmartPullRaised(formatAmount(fluid, config.amount())));
                    }
                }

                // The reservation note is added independently of the config, so it can follow
                // either branch above.
                if (reservedFor != null) {
                    lines.add(IO.text().meHatchReservedForRecipe());
                }
                return lines;
            }

            // Resource a recipe has locked the matching machine slot to, if any.
            @Nullable
            private AEKey reservedFor(boolean fluid, int i) {
                var inv = machineScreen.getMenu().getMachineInventory();
                List<? extends AbstractConfigurableStack<?, ?>> slots = fluid
                        ? inv.getFluidStacks() : inv.getItemStacks();
                // The bounds check returns null when the machine inventory holds fewer stacks than
                // the channel index.
                return i < slots.size() ? reservedResource(slots.get(i)) : null;
            }
        };
    }

    private static Component formatCount(boolean fluid, long amount) {
        // Fluids use the plain fluid format; item amounts are wrapped in the item-count text.
        return fluid ? formatAmount(true, amount) : IO.text().meHatchItemCount(formatAmount(false, amount));
    }

    // Fluids via MI's fluid formatting; large item counts are abbreviated unless shift is held.
    private static Component formatAmount(boolean fluid, long amount) {
        if (fluid) {
            return FluidHelper.getFluidAmount(amount);
        }
        // Example: 99,999 prints as "99,999", while 100,000 or more is abbreviated by TextHelper
        // unless shift is held; "%,d" groups digits by the default locale.
        if (amount >= 100000L && !Screen.hasShiftDown()) {
            var abbreviated = TextHelper.getAmount(amount);
            return Component.literal(abbreviated.digit() + " " + abbreviated.unit());
        }
        return Component.literal(String.format("%,d", amount));
    }

    private static Component formatAmount(boolean fluid, long amount, long max) {
        if (fluid) {
            return FluidHelper.getFluidAmount(amount, max);
        }
        // The threshold is tested on max, not amount, so 500 out of 200,000 is also abbreviated
        // and both numbers share the single unit printed after them.
        if (max >= 100000L && !Screen.hasShiftDown()) {
            var abbreviated = TextHelper.getMaxedAmount(amount, max);
            return Component.literal(abbreviated.digit() + " / " + abbreviated.maxDigit() + " " + abbreviated.unit());
        }
        // Example: 500 out of 2000 prints as "500 / 2,000".
        return Component.literal(String.format("%,d / %,d", amount, max));
    }

    /**
     * Whether this slot is drawn by {@link #renderSlot} instead of the default slot rendering: config
     * slots always, and the item and fluid stock slots of ME hatch menus.
     */
    public static boolean isHandledSlot(@Nullable AbstractContainerMenu menu, Slot slot) {
        // Config slots count as handled even when the menu is null.
        if (slot instanceof MEHatchConfigSlot) {
            return true;
        }
        // Configurable slots are taken over only in ME hatch menus, so other machine screens keep
        // their normal slot drawing; this scans the menu's slots on each call.
        return menu != null && isMEHatchMenu(menu)
                && (slot instanceof ConfigurableItemStack.ConfigurableItemSlot
                        || slot instanceof ConfigurableFluidStack.ConfigurableFluidSlot);
    }

    /**
     * Draws the shown stack with its amount when there is one; otherwise stock slots show a ghost of
     * the reserved or configured resource labelled "0".
     */
    public static void renderSlot(GuiGraphics graphics, @Nullable AbstractContainerMenu menu, Slot slot) {
        // The lock frame is drawn first, so the resource and amount label appear over it.
        renderLockFrame(graphics, menu, slot);
        GenericStack shown;
        if (slot instanceof MEHatchConfigSlot overlay) {
            // Config slots show their displayed config, while stock slots show the stock held by
            // their channel's config slot, or null if none matches.
            shown = overlay.displayedConfig();
        } else {
            shown = stockOf(menu, slot);
        }
        var minecraft = Minecraft.getInstance();
        // A zero or negative amount is treated the same as no stack.
        if (shown != null && shown.amount() > 0) {
            var what = shown.what();
            AEKeyRendering.drawInGui(minecraft, graphics, slot.x, slot.y, what);
            StackSizeRenderer.renderSizeLabel(graphics, minecraft.font, slot.x, slot.y,
                    what.formatAmount(shown.amount(), AmountFormat.SLOT), false);
        } else {
            // Config slots never show a ghost; stock slots prefer the reservation and fall back to
            // the configured resource.
            var reservedFor = slot instanceof MEHatchConfigSlot ? null : ghostResource(menu, slot);
            if (reservedFor != null) {
                AEKeyRendering.drawInGui(minecraft, graphics, slot.x, slot.y, reservedFor);
                StackSizeRenderer.renderSizeLabel(graphics, minecraft.font, slot.x, slot.y, "0", false);
            }
        }
    }

    /** Outline and translucent fill for a hovered slot. */
    public static void renderSlotHighlight(GuiGraphics graphics, Slot slot) {
        int x = slot.x, y = slot.y;
        // Light-blue 1-pixel border hugging the 16 by 16 slot area.
        graphics.hLine(x, x + 16, y - 1, 0xFFDAFFFF);
        graphics.hLine(x - 1, x + 16, y + 16, 0xFFDAFFFF);
        graphics.vLine(x - 1, y - 2, y + 16, 0xFFDAFFFF);
        graphics.vLine(x + 16, y - 2, y + 16, 0xFFDAFFFF);
        // The start and end colours are equal, so this is a flat translucent fill; 0x66 is the
        // alpha byte.
        graphics.fillGradient(RenderType.guiOverlay(), x, y, x + 16, y + 16, 0x669CD3FF, 0x669CD3FF, 0);
    }

    // Outline around stock slots: one colour for configured channels, another for recipe-reserved
    // slots. Config slots get none.
    private static void renderLockFrame(GuiGraphics graphics, @Nullable AbstractContainerMenu menu, Slot slot) {
        if (slot instanceof MEHatchConfigSlot) {
            return;
        }
        // Configuration takes precedence: a slot that is both configured and recipe-reserved gets
        // the player colour.
        int colour = configuredResource(menu, slot) != null ? PLAYER_LOCK_COLOUR
                : reservedResource(slot) != null ? MACHINE_LOCK_COLOUR : 0;
        if (colour != 0) {
            // The 18 by 18 outline sits one pixel outside the 16 by 16 slot.
            graphics.renderOutline(slot.x - 1, slot.y - 1, 18, 18, colour);
        }
    }

    // No background sprite for slots drawn by this class; others keep their original one.
    @Nullable
    public static ResourceLocation backgroundAtlas(AbstractContainerMenu menu, BackgroundRenderedSlot slot,
            @Nullable ResourceLocation original) {
        // A BackgroundRenderedSlot that is not a Slot, or that this class does not draw, keeps its
        // original atlas.
        return slot instanceof Slot s && isHandledSlot(menu, s) ? null : original;
    }

    // Resource shown as a ghost in an empty stock slot: the reservation first, then the config.
    @Nullable
    private static AEKey ghostResource(@Nullable AbstractContainerMenu menu, Slot slot) {
        var reservedFor = reservedResource(slot);
        // The reservation comes first here, the reverse of renderLockFrame, which puts the
        // configured resource first.
        return reservedFor != null ? reservedFor : configuredResource(menu, slot);
    }

    // Resource configured for the stock slot's channel, if any.
    @Nullable
    private static AEKey configuredResource(@Nullable AbstractContainerMenu menu, Slot slot) {
        var config = configSlotOf(menu, slot);
        // Resolves through the matching config slot, so a missing menu or a missing config slot
        // both give null.
        var c = config == null ? null : config.displayedConfig();
        return c == null ? null : c.what();
    }

    // Resource a recipe has locked this stock slot to, or null.
    @Nullable
    private static AEKey reservedResource(Slot slot) {
        // Only item and fluid configurable slots can be reserved; any other slot type gives null.
        if (slot instanceof ConfigurableItemStack.ConfigurableItemSlot itemSlot) {
            return reservedResource(itemSlot.getConfStack());
        }
        if (slot instanceof ConfigurableFluidStack.ConfigurableFluidSlot fluidSlot) {
            return reservedResource(fluidSlot.getConfStack());
        }
        return null;
    }

    @Nullable
    static AEKey reservedResource(AbstractConfigurableStack<?, ?> stack) {
        // Only machine-locked stacks give a resource, and the key is built from the locked
        // instance according to the stack's kind.
        return stack.isMachineLocked()
                ? MENetworkTransfer.keyOfLockInstance(stack instanceof ConfigurableFluidStack, stack.getLockedInstance())
                : null;
    }

    @Nullable
    private static GenericStack stockOf(@Nullable AbstractContainerMenu menu, Slot slot) {
        var config = configSlotOf(menu, slot);
        // Stock slots hold no stack of their own here; what they show comes from the matching
        // config slot.
        return config == null ? null : config.displayedStock();
    }

    // The channel of a stock slot is its index among the menu's stock slots of the same kind; the
    // config slot with that kind and channel belongs to it.
    @Nullable
    private static MEHatchConfigSlot configSlotOf(@Nullable AbstractContainerMenu menu, Slot slot) {
        if (menu == null) {
            // With no menu there is no way to find the channel, so all static lookups yield null.
            return null;
        }
        boolean fluid = slot instanceof ConfigurableFluidStack.ConfigurableFluidSlot;
        // Example: with item stock slots A, B and C in that menu order, C gets channel 2 after
        // counting A and B. This relies on stock slots appearing in channel order.
        int channel = 0;
        for (var s : menu.slots) {
            if (s == slot) {
                break;
            }
            if (isStockSlotOfKind(s, fluid)) {
                channel++;
            }
        }
        // Second pass: the config slot of the same kind and channel, or null if setupMenu added no
        // row for that kind.
        for (var s : menu.slots) {
            if (s instanceof MEHatchConfigSlot config && config.isFluid() == fluid && config.getChannel() == channel) {
                return config;
            }
        }
        return null;
    }

    private static boolean isStockSlotOfKind(Slot slot, boolean fluid) {
        // Fluid and item stock slots are counted separately, so each kind numbers its channels
        // from 0.
        return fluid ? slot instanceof ConfigurableFluidStack.ConfigurableFluidSlot
                : slot instanceof ConfigurableItemStack.ConfigurableItemSlot;
    }

    /**
     * Digits-only text field for the transfer interval in ticks. It follows the server value while
     * unfocused and sends a {@link SetMEHatchSettingPacket} when it loses focus or is adjusted.
     */
    public static final class IntervalField extends AETextField {
        /** Position and size relative to the screen. */
        static final int X = 128;
        static final int Y = 17;
        static final int WIDTH = 34;
        static final int HEIGHT = 12;

        /**
         * VALID_COLOUR is the normal text colour; INVALID_COLOUR marks text that does not parse to
         * a positive number.
         */
        private static final int VALID_COLOUR = 0xF2F2F2;
        private static final int INVALID_COLOUR = 0xFF1900;

        /**
         * screen supplies the container id for packets; component supplies the synced interval and
         * the storage-mode flag.
         */
        private final MachineScreen screen;
        private final MEHatchGuiClient component;
        /** Server value last written into the field; -1 forces the next sync to overwrite it. */
        private int shown = -1;

        public IntervalField(MachineScreen screen, MEHatchGuiClient component) {
            // The field is placed in absolute coordinates by adding the screen origin to X and Y,
            // and drawn without a border.
            super(StyleManager.loadStyleDoc("/screens/priority.json"), Minecraft.getInstance().font,
                    screen.x() + X, screen.y() + Y, WIDTH, HEIGHT);
            this.setBordered(false);
            this.setMessage(IO.text().meHatchIntervalLabel());
            this.screen = screen;
            this.component = component;
            // Digits only; the text turns red while it is not a positive number.
            this.setMaxLength(Integer.toString(MEHatchConfigComponent.MAX_INTERVAL).length());
            // The filter rejects any non-digit, so no sign can be typed; empty text passes because
            // allMatch on no characters is true.
            this.setFilter(text -> text.chars().allMatch(Character::isDigit));
            // The colour is rechecked on every change, so empty text or "0" turns red.
            this.setResponder(text -> this.setTextColor(isValid(parse(text)) ? VALID_COLOUR : INVALID_COLOUR));
            // shown starts at -1, so this first call fills the field with the server value.
            this.followServer();
        }

        @Override
        public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Both editability and the server value are rechecked every frame, so a mode switch or
            // a sync takes effect without reopening the screen.
            this.setEditable(!component.storageMode());
            this.followServer();
            super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public void setFocused(boolean focused) {
            boolean wasFocused = this.isFocused();
            super.setFocused(focused);
            // apply runs only on the change from focused to unfocused, not when focus is gained or
            // cleared while already unfocused.
            if (wasFocused && !focused) {
                this.apply();
            }
        }

        /** Steps the interval by {@code delta} ticks; ignored in storage mode. */
        public void adjust(int delta) {
            // delta may be negative; storage mode ignores the field's adjustments entirely.
            if (component.storageMode()) {
                return;
            }
            int current = parse(this.getValue());
            // Invalid text falls back to the server value: an empty field with a server value of
            // 20 and a delta of 1 sends 21, before clamping.
            this.send((isValid(current) ? current : component.transferInterval()) + delta);
        }

        private void apply() {
            int typed = parse(this.getValue());
            if (isValid(typed)) {
                this.send(typed);
            } else {
                // Empty or below 1: show the server's value again.
                this.shown = -1;
                this.followServer();
            }
        }

        private void send(int ticks) {
            // Values outside the range become MIN_INTERVAL or MAX_INTERVAL, and the clamped value
            // is what both the field and the packet get.
            int value = Math.clamp(ticks, MEHatchConfigComponent.MIN_INTERVAL, MEHatchConfigComponent.MAX_INTERVAL);
            // shown is set to the old server value, so when the server syncs a new one,
            // followServer sees the difference and writes back the accepted value.
            this.shown = component.transferInterval();
            this.setValue(Integer.toString(value));
            // No packet is sent when the clamped value already matches the server's.
            if (value != component.transferInterval()) {
                new SetMEHatchSettingPacket(screen.getMenu().containerId,
                        SetMEHatchSettingPacket.Setting.INTERVAL, value).sendToServer();
            }
        }

        private void followServer() {
            int synced = component.transferInterval();
            // While focused the field is never overwritten, so the player's typing is kept until
            // focus is lost.
            if (!this.isFocused() && synced != this.shown) {
                this.shown = synced;
                this.setValue(Integer.toString(synced));
            }
        }

        private static boolean isValid(int ticks) {
            // Zero, and the -1 that parse returns for empty text, are both invalid.
            return ticks > 0;
        }

        private static int parse(String text) {
            // The digits-only filter and the length limit keep the text to short digit strings;
            // empty text maps to -1.
            return text.isEmpty() ? -1 : Integer.parseInt(text);
        }
    }
}
