// Stand-in for Modern Industrialization: the group a machine slot belongs to.
package aztech.modern_industrialization.inventory;
public enum SlotGroup {
    UPGRADES
}
