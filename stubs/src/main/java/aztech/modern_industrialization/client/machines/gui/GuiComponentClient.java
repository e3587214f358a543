// Stand-in for Modern Industrialization: the client part of a machine GUI component.
package aztech.modern_industrialization.client.machines.gui;
import aztech.modern_industrialization.machines.gui.*;
public abstract class GuiComponentClient<P, D> {
    protected P params;
    protected D data;
    public GuiComponentClient(P params, D data) {
        this.params = params;
        this.data = data;
    }
    public abstract void setupMenu(GuiComponent.MenuFacade menu);
    public abstract ClientComponentRenderer createRenderer(MachineScreen screen);
}
