// Stand-in for Modern Industrialization: the screen positions of a machine's slots.
package aztech.modern_industrialization.inventory;
import io.netty.buffer.*;
import java.util.*;
/**
 * Builder lays out slots row by row on an 18-pixel grid, so addSlots(10, 20, 2, 1) gives (10,20)
 * and (28,20). The buffer form is a count followed by x and y pairs.
 */
public class SlotPositions {
    private final List<int[]> positions;
    private SlotPositions(List<int[]> positions) { this.positions = positions; }
    public int size() { return positions.size(); }
    public int getX(int i) { return positions.get(i)[0]; }
    public int getY(int i) { return positions.get(i)[1]; }
    public void write(ByteBuf b) {
        b.writeInt(size());
        positions.forEach(p -> b.writeInt(p[0]).writeInt(p[1]));
    }
    public static SlotPositions read(ByteBuf b) {
        List<int[]> l = new ArrayList<>();
        for (int n = b.readInt(); n > 0; n--) l.add(new int[] {b.readInt(), b.readInt()});
        return new SlotPositions(l);
    }
    public static class Builder {
        private final List<int[]> positions = new ArrayList<>();
        public Builder addSlots(int x, int y, int columns, int rows) {
            for (int r = 0; r < rows; r++) for (int c = 0; c < columns; c++) positions.add(new int[] {x + c * 18, y + r * 18});
            return this;
        }
        public SlotPositions build() { return new SlotPositions(positions); }
    }
}
