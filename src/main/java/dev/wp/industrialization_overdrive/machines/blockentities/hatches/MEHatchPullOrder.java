/*
 * Totals the unmet amounts of claims ranked above a given priority, summing with saturation at
 * Long.MAX_VALUE.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

/** Small pure helpers for priority-ordered pulls. */
final class MEHatchPullOrder {
    private MEHatchPullOrder() {}

    record Claim(int priority, long unmet) {}

    static long reservedAbove(int priority, Iterable<Claim> claims) {
        long reserved = 0;
        for (Claim claim : claims) {
            // Only strictly higher priorities count: for priority 3, claims (5,10), (3,4) and
            // (7,0) reserve 10.
            if (claim.priority() > priority && claim.unmet() > 0) {
                reserved = saturatingAdd(reserved, claim.unmet());
            }
        }
        return reserved;
    }

    static long saturatingAdd(long left, long right) {
        return left > Long.MAX_VALUE - right ? Long.MAX_VALUE : left + right;
    }
}
