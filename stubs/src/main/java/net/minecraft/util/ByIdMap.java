// Stand-in for Minecraft: ByIdMap.
package net.minecraft.util;

import java.util.function.*;

public final class ByIdMap {
    public static <T> IntFunction<T> continuous(ToIntFunction<T> toId, T[] values, OutOfBoundsStrategy strategy) {
        Object[] byId = new Object[values.length];
        // Unlike Minecraft, gaps or duplicate ids are not rejected here.
        for (T v : values) byId[toId.applyAsInt(v)] = v;
        @SuppressWarnings("unchecked") IntFunction<T> f = id -> (T) byId[id >= 0 && id < byId.length ? id : 0];
        return f;
    }
    public enum OutOfBoundsStrategy {
        ZERO
    }
}
