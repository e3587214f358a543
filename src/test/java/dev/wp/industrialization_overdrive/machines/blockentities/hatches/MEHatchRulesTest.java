/*
 * Checks two pure rules with plain numbers and no world. The first is how much unmet demand the
 * claims at strictly higher priorities reserve above a given priority. The second is how an item
 * capacity packs into an int that round-trips and reports itself as uncapped.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The pure rules behind priority pulls and the item-capacity encoding. */
class MEHatchRulesTest {
    @Test
    void onlyStrictlyHigherPrioritiesWithUnmetDemandReserve() {
        // Each claim is a priority and its unmet demand. For priority 3, only 5, 9 and 7 count:
        // 100 + 0 + 25 = 125. The claim at 3 itself is excluded. For 7, only 9 is higher, and its
        // demand is 0.
        var claims = List.of(new MEHatchPullOrder.Claim(5, 100), new MEHatchPullOrder.Claim(3, 40),
            new MEHatchPullOrder.Claim(9, 0), new MEHatchPullOrder.Claim(7, 25));
        assertEquals(125, MEHatchPullOrder.reservedAbove(3, claims));
        assertEquals(0, MEHatchPullOrder.reservedAbove(7, claims));
        // The true sum, Long.MAX_VALUE - 1 + 5, would overflow; the result saturates at
        // Long.MAX_VALUE instead of wrapping.
        assertEquals(Long.MAX_VALUE, MEHatchPullOrder.reservedAbove(0,
            List.of(new MEHatchPullOrder.Claim(1, Long.MAX_VALUE - 1), new MEHatchPullOrder.Claim(2, 5))));
    }

    @Test
    void itemCapacityEncodingRoundTripsAndMarksUncapped() {
        // Capacities up to 64 encode as -(c + 1): 10 gives -11 and 64 gives -65. A negative
        // capacity encodes like 0. Larger values are stored as they are, and values past int range
        // clamp to Integer.MAX_VALUE.
        assertEquals(-1, MEHatchInventoryAccess.encodeItemCapacity(-5));
        assertEquals(-11, MEHatchInventoryAccess.encodeItemCapacity(10));
        assertEquals(-65, MEHatchInventoryAccess.encodeItemCapacity(64));
        assertEquals(65, MEHatchInventoryAccess.encodeItemCapacity(65));
        assertEquals(Integer.MAX_VALUE, MEHatchInventoryAccess.encodeItemCapacity(3_000_000_000L));
        for (long capacity : new long[]{0, 10, 64, 65, 1000}) {
            int encoded = MEHatchInventoryAccess.encodeItemCapacity(capacity);
            assertEquals(capacity, MEHatchInventoryAccess.itemCapacity(encoded));
            assertTrue(MEHatchInventoryAccess.isUncapped(encoded));
        }
        // The plain values 64 and 0 are not what the encoder produces for any capacity in the
        // loop, and they do not report as uncapped.
        assertFalse(MEHatchInventoryAccess.isUncapped(64));
        assertFalse(MEHatchInventoryAccess.isUncapped(0));
    }
}
