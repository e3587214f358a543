// Stand-in for Applied Energistics 2: storage operations paid with grid energy (1 AE per byte's worth of amount).
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

/**
 * The amount is capped at what the simulated power can pay for, and power is charged only when
 * modulating: 2 AE pays for 16 items at 8 per byte.
 */
public final class StorageHelper {
    public static long poweredInsert(IEnergySource energy, MEStorage inv, AEKey what, long amount, IActionSource src, Actionable mode) {
        return pay(energy, what, inv.insert(what, affordable(energy, what, amount), mode, src), mode);
    }

    public static long poweredExtraction(IEnergySource energy, MEStorage inv, AEKey what, long amount, IActionSource src, Actionable mode) {
        return pay(energy, what, inv.extract(what, affordable(energy, what, amount), mode, src), mode);
    }

    private static long affordable(IEnergySource energy, AEKey what, long amount) {
        int per = what.getType().getAmountPerByte();
        double power = energy.extractAEPower((double) amount / per, Actionable.SIMULATE);
        return Math.max(0, Math.min(amount, (long) Math.floor(power * per + 1e-6)));
    }

    private static long pay(IEnergySource energy, AEKey what, long done, Actionable mode) {
        if (mode == Actionable.MODULATE && done > 0) energy.extractAEPower((double) done / what.getType().getAmountPerByte(), mode);
        return done;
    }
}
