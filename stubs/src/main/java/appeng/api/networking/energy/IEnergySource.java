// Stand-in for Applied Energistics 2: something AE power can be drawn from.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;

public interface IEnergySource {
    double extractAEPower(double amount, Actionable mode);
}
