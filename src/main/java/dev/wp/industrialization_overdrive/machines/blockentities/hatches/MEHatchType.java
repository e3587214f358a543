package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

/** Which resource families one ME hatch part exposes, independent of input/output side. */
public enum MEHatchType {
    /**
     * MIXED is the only type with both families, and the only one that gets two rows and a taller
     * GUI.
     */
    ITEM(true, false),
    FLUID(false, true),
    MIXED(true, true);

    private final boolean items;
    private final boolean fluids;

    MEHatchType(boolean items, boolean fluids) {
        this.items = items;
        this.fluids = fluids;
    }

    public boolean handlesItems() {
        return items;
    }

    public boolean handlesFluids() {
        return fluids;
    }
}
