// Stand-in for Applied Energistics 2: flags of a grid node.
package appeng.api.networking;

public enum GridFlags { REQUIRE_CHANNEL }
