// Stand-in for Modern Industrialization: a machine casing, the look a linked hatch takes.
package aztech.modern_industrialization.machines.models;
public class MachineCasing {
}
