// Stand-in for Applied Energistics 2: whether an operation is carried out or only simulated.
package appeng.api.config;

public enum Actionable { MODULATE, SIMULATE }
