// Stand-in for Applied Energistics 2: a node service that stores AE power for its grid.
package appeng.api.networking.energy;

public interface IAEPowerStorage extends IEnergySource {
    double getAECurrentPower();
}
