// Stand-in for Applied Energistics 2: a host whose priority can be edited.
package appeng.helpers;

import appeng.api.storage.ISubMenuHost;

public interface IPriorityHost extends ISubMenuHost {
    int getPriority();

    void setPriority(int priority);
}
