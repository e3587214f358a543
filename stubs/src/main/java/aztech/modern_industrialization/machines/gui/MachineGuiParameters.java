// Stand-in for Modern Industrialization: a machine screen's layout.
package aztech.modern_industrialization.machines.gui;
import io.netty.buffer.*;
import net.minecraft.resources.*;
/**
 * The Builder ignores machineId and lockButton and always builds a width of 176. Modern
 * Industrialization keeps these settings for its screen.
 */
public class MachineGuiParameters {
    public final int backgroundWidth, backgroundHeight, playerInventoryY;
    private MachineGuiParameters(int backgroundWidth, int backgroundHeight, int playerInventoryY) {
        this.backgroundWidth = backgroundWidth;
        this.backgroundHeight = backgroundHeight;
        this.playerInventoryY = playerInventoryY;
    }
    public void write(ByteBuf b) { b.writeInt(backgroundWidth).writeInt(backgroundHeight).writeInt(playerInventoryY); }
    public static MachineGuiParameters read(ByteBuf b) { return new MachineGuiParameters(b.readInt(), b.readInt(), b.readInt()); }
    public static class Builder {
        private int backgroundHeight = 166;
        public int playerInventoryY = 84;
        public Builder(ResourceLocation machineId, boolean lockButton) {}
        public Builder backgroundHeight(int height) {
            backgroundHeight = height;
            return this;
        }
        public MachineGuiParameters build() { return new MachineGuiParameters(176, backgroundHeight, playerInventoryY); }
    }
}
