/*
 * Builds a NeoForge config spec with a single "me_hatches" section holding two ranged integers.
 * The getters read the live value each time they are called.
 */
package dev.wp.industrialization_overdrive;

import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's common config, registered on its container by {@link IO}.
 */
public final class IOConfig {
    private final MEHatches meHatches;
    private final ModConfigSpec spec;

    IOConfig() {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        this.meHatches = new MEHatches(builder);
        // build() must come after MEHatches has pushed and popped its section, so the field has to
        // be assigned first.
        this.spec = builder.build();
    }

    public ModConfigSpec spec() {
        return spec;
    }

    public MEHatches meHatches() {
        return meHatches;
    }

    public static final class MEHatches {
        private final ModConfigSpec.IntValue transferIntervalTicks;
        private final ModConfigSpec.IntValue smartPullHoldIntervals;

        private MEHatches(ModConfigSpec.Builder builder) {
            builder.push("me_hatches");
            builder.comment("Ticks between two transfers of a new ME hatch (1 to 1200)");
            // The range uses the same bounds that MEHatchConfigComponent.setTransferInterval
            // clamps to, 1 to 1200.
            this.transferIntervalTicks = builder.defineInRange("transferIntervalTicks", 20,
                MEHatchConfigComponent.MIN_INTERVAL, MEHatchConfigComponent.MAX_INTERVAL);
            builder.comment("Transfer intervals that Smart Pull keeps a raised target after the recipe stops");
            // A value of 0 is allowed, and the upper bound is 1000 intervals.
            this.smartPullHoldIntervals = builder.defineInRange("smartPullHoldIntervals", 3, 0, 1000);
            builder.pop();
        }

        public int transferIntervalTicks() {
            // MEHatchConfigComponent reads this value once, in a field initializer, so a change
            // applies only to components created afterwards.
            return transferIntervalTicks.get();
        }

        public int smartPullHoldIntervals() {
            return smartPullHoldIntervals.get();
        }
    }
}
