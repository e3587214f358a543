// Stand-in for Applied Energistics 2: a node of an ME grid.
package appeng.api.networking;

public interface IGridNode {
}
