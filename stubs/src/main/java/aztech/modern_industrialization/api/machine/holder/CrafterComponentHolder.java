// Stand-in for Modern Industrialization: a block entity that has a crafter.
package aztech.modern_industrialization.api.machine.holder;
import aztech.modern_industrialization.api.machine.component.*;
public interface CrafterComponentHolder {
    CrafterAccess getCrafterComponent();
}
