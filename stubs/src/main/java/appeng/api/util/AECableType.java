// Stand-in for Applied Energistics 2: how a cable attaches to a block side.
package appeng.api.util;

public enum AECableType { NONE, SMART }
