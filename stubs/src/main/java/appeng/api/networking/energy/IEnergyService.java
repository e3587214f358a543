// Stand-in for Applied Energistics 2: the grid's energy service.
package appeng.api.networking.energy;

public interface IEnergyService extends IEnergySource {
    double getStoredPower();
}
