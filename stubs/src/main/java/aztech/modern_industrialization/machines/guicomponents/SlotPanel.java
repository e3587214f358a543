// Stand-in for Modern Industrialization: a panel of extra machine slots.
package aztech.modern_industrialization.machines.guicomponents;
import aztech.modern_industrialization.machines.*;
public class SlotPanel {
    protected final MachineBlockEntity machine;
    public SlotPanel(MachineBlockEntity machine) { this.machine = machine; }
}
