// Stand-in for Modern Industrialization: whether an operation only simulates.
package aztech.modern_industrialization.util;
public enum Simulation {
    SIMULATE, ACT;
    public boolean isActing() { return this == ACT; }
}
