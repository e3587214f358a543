/*
 * Builds every user-facing text as a translatable component. The key is
 * "text.industrialization_overdrive." followed by a suffix, and any arguments become the
 * translation's arguments. The constructor is package-private, so IO creates the single instance
 * that other code reaches through IO.text(). Because the components are translatable, they resolve
 * on the client in that player's language.
 */
package dev.wp.industrialization_overdrive;

import net.minecraft.network.chat.Component;

/**
 * The mod's translatable texts; the English texts are in assets/industrialization_overdrive/lang/en_us.json.
 */
public final class IOText {
    /**
     * Package-private so that only IO, in this package, creates the shared instance.
     */
    IOText() {
    }

    /**
     * For example, text("enabled") yields the key text.industrialization_overdrive.enabled with no
     * arguments. Keys missing from the language file show as the raw key.
     */
    private static Component text(String key, Object... args) {
        return Component.translatable("text." + IO.ID + "." + key, args);
    }

    /**
     * This pair is built as components so that it can be passed as the state argument of the two
     * state texts below.
     */
    public Component enabled() { return text("enabled"); }
    public Component disabled() { return text("disabled"); }
    public Component mixedInputHatch() { return text("mixed_input_hatch"); }
    public Component mixedOutputHatch() { return text("mixed_output_hatch"); }
    /**
     * Takes no arguments, so the translation is fixed text with nothing filled in.
     */
    public Component meHatchBreakWouldLoseStock() { return text("me_hatch_break_would_lose_stock"); }
    public Component meHatchInputDescription() { return text("me_hatch_input_description"); }
    public Component meHatchOutputDescription() { return text("me_hatch_output_description"); }
    public Component meHatchOutputFiltering() { return text("me_hatch_output_filtering"); }
    public Component meHatchConnectionFace() { return text("me_hatch_connection_face"); }
    public Component meHatchItemCellSlot() { return text("me_hatch_item_cell_slot"); }
    public Component meHatchFluidCellSlot() { return text("me_hatch_fluid_cell_slot"); }
    public Component meHatchSmartPullLabel() { return text("me_hatch_smart_pull_label"); }
    /**
     * The state is a component, so its own translation is resolved and inserted as the single
     * argument.
     */
    public Component meHatchSmartPullState(Component state) { return text("me_hatch_smart_pull_state", state); }
    public Component meHatchSmartPullDescription() { return text("me_hatch_smart_pull_description"); }
    public Component meHatchSmartPullMinimum() { return text("me_hatch_smart_pull_minimum"); }
    public Component meHatchStorageModeLabel() { return text("me_hatch_storage_mode_label"); }
    /**
     * Works like the smart pull state: one component argument inside the label's translation.
     */
    public Component meHatchStorageModeState(Component state) { return text("me_hatch_storage_mode_state", state); }
    public Component meHatchStorageModeDescription() { return text("me_hatch_storage_mode_description"); }
    public Component meHatchStorageModeExtractOnly() { return text("me_hatch_storage_mode_extract_only"); }
    public Component meHatchStorageModeNeedsCell() { return text("me_hatch_storage_mode_needs_cell"); }
    /**
     * The int is passed as a raw argument, so the translation inserts the number as it is.
     */
    public Component meHatchPriority(int priority) { return text("me_hatch_priority", priority); }
    public Component meHatchPriorityInputDescription() { return text("me_hatch_priority_input_description"); }
    public Component meHatchPriorityDescription() { return text("me_hatch_priority_description"); }
    public Component meHatchPriorityStorageOnly() { return text("me_hatch_priority_storage_only"); }
    /**
     * The interval texts are separate keys for the label, the unit, the description and the two
     * notes, so each one can be translated on its own.
     */
    public Component meHatchIntervalLabel() { return text("me_hatch_interval_label"); }
    public Component meHatchIntervalUnit() { return text("me_hatch_interval_unit"); }
    public Component meHatchIntervalDescription() { return text("me_hatch_interval_description"); }
    public Component meHatchIntervalStorageMode() { return text("me_hatch_interval_storage_mode"); }
    public Component meHatchIntervalControlType() { return text("me_hatch_interval_control_type"); }
    public Component meHatchIntervalControlScroll() { return text("me_hatch_interval_control_scroll"); }
    public Component meHatchNoItemSet() { return text("me_hatch_no_item_set"); }
    public Component meHatchNoFluidSet() { return text("me_hatch_no_fluid_set"); }
    public Component meHatchSetHint() { return text("me_hatch_set_hint"); }
    /**
     * The amount arrives as a component, so the caller decides how it is formatted before it is
     * inserted.
     */
    public Component meHatchKeepsStocked(Component amount) { return text("me_hatch_keeps_stocked", amount); }
    public Component meHatchOutputOnlyThis() { return text("me_hatch_output_only_this"); }
    public Component meHatchHoldShiftForControls() { return text("me_hatch_hold_shift_for_controls"); }
    public Component meHatchControlScroll() { return text("me_hatch_control_scroll"); }
    public Component meHatchControlScrollModifiers() { return text("me_hatch_control_scroll_modifiers"); }
    /** The key mapping ("pickItem") is shown through its own translation, "key.pickItem". */
    public Component meHatchControlEnterAmount(String keyMapping) {
        // Passing a translatable key component, not a string, lets the key's name follow the
        // client's language.
        return text("me_hatch_control_enter_amount", Component.translatable("key." + keyMapping));
    }
    public Component meHatchControlReplace() { return text("me_hatch_control_replace"); }
    public Component meHatchControlClear() { return text("me_hatch_control_clear"); }
    public Component meHatchStockEmpty() { return text("me_hatch_stock_empty"); }
    /**
     * Two arguments are passed in order, name first and amount second, and the translation refers
     * to them by position.
     */
    public Component meHatchNameWithAmount(Component name, Component amount) { return text("me_hatch_name_with_amount", name, amount); }
    public Component meHatchItemCount(Component amount) { return text("me_hatch_item_count", amount); }
    public Component meHatchInputUnconfigured() { return text("me_hatch_input_unconfigured"); }
    public Component meHatchOutputUnconfigured() { return text("me_hatch_output_unconfigured"); }
    public Component meHatchOutputOpen() { return text("me_hatch_output_open"); }
    public Component meHatchStockedFromNetwork() { return text("me_hatch_stocked_from_network"); }
    public Component meHatchSentToNetwork() { return text("me_hatch_sent_to_network"); }
    /**
     * The configured amount is the one argument, shown next to the raised target.
     */
    public Component meHatchSmartPullRaised(Component configured) { return text("me_hatch_smart_pull_raised", configured); }
    public Component meHatchReservedForRecipe() { return text("me_hatch_reserved_for_recipe"); }
    public Component meHatchAmountTitle() { return text("me_hatch_amount_title"); }
}
