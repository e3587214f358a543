// Stand-in for Applied Energistics 2: where a storage provider mounts its storages.
package appeng.api.storage;

public interface IStorageMounts {
    void mount(MEStorage storage, int priority);
}
