// Stand-in for Applied Energistics 2: the grid's storage service.
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    MEStorage getInventory();
}
