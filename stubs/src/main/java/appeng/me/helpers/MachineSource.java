// Stand-in for Applied Energistics 2: an action source that is a machine.
package appeng.me.helpers;

import appeng.api.networking.security.IActionHost;
import appeng.api.networking.security.IActionSource;

public class MachineSource implements IActionSource {
    private final IActionHost machine;

    public MachineSource(IActionHost machine) { this.machine = machine; }
}
