// Stand-in for Modern Industrialization: a block entity ticked by its machine block.
package aztech.modern_industrialization.util;
public interface Tickable {
    void tick();
}
