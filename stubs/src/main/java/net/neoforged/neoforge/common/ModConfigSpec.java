// Stand-in for NeoForge: ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    public static class Builder {
        public Builder comment(String... comment) { return this; }
        public Builder push(String path) { return this; }
        public Builder pop() { return this; }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException(name + " default out of range");
            return new IntValue(defaultValue);
        }
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }
    public static class IntValue implements Supplier<Integer> {
        private final int value;
        IntValue(int value) { this.value = value; }
        /**
         * This always returns the default, whereas NeoForge's value comes from the loaded config
         * file.
         */
        public Integer get() { return value; }
    }
}
