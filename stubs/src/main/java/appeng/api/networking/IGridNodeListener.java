// Stand-in for Applied Energistics 2: the owner's callbacks of a grid node.
package appeng.api.networking;

public interface IGridNodeListener<T> {
    void onSaveChanges(T nodeOwner, IGridNode node);
}
