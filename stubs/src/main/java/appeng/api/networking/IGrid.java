// Stand-in for Applied Energistics 2: an ME grid of connected nodes.
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.storage.IStorageService;
import java.util.Set;

public interface IGrid {
    IStorageService getStorageService();

    IEnergyService getEnergyService();

    <T> Set<T> getActiveMachines(Class<T> machineClass);
}
