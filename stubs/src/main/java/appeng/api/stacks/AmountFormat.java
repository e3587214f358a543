// Stand-in for Applied Energistics 2: how an amount is formatted.
package appeng.api.stacks;

public enum AmountFormat { SLOT }
