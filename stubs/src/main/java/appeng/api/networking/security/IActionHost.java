// Stand-in for Applied Energistics 2: a machine acting through a grid node.
package appeng.api.networking.security;

import appeng.api.networking.IGridNode;

public interface IActionHost {
    IGridNode getActionableNode();
}
