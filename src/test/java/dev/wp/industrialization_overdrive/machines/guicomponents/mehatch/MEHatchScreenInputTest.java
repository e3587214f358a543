/*
 * Checks the pure rule that gives an input channel's new amount from the current amount, three
 * modifier flags and the scroll direction. The rule snaps to the next multiple of a step, or
 * doubles and halves when only the control flag is set.
 */
package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The scroll steps of an input channel's amount. */
class MEHatchScreenInputTest {
    @Test
    void scrollSnapsToTheNextMultipleOfTheStep() {
        // With no modifier the step is 1: 5 goes to 6 going up, or to 4 going down.
        assertEquals(6, MEHatchScreenInput.target(5, false, false, false, true));
        assertEquals(4, MEHatchScreenInput.target(5, false, false, false, false));
        // With the first flag the step is 1000. 1500 snaps to 2000 or 1000, and 2000, already a
        // multiple, moves a full step down to 1000.
        assertEquals(2000, MEHatchScreenInput.target(1500, true, false, false, true));
        assertEquals(1000, MEHatchScreenInput.target(1500, true, false, false, false));
        assertEquals(1000, MEHatchScreenInput.target(2000, true, false, false, false));
        // With the second flag, 20 rises to 32, and 64 with control also set rises to 128.
        assertEquals(32, MEHatchScreenInput.target(20, false, true, false, true));
        assertEquals(128, MEHatchScreenInput.target(64, false, true, true, true));
    }

    @Test
    void controlAloneDoublesOrHalves() {
        assertEquals(14, MEHatchScreenInput.target(7, false, false, true, true));
        // Halving 7 rounds down to 3.
        assertEquals(3, MEHatchScreenInput.target(7, false, false, true, false));
    }
}
