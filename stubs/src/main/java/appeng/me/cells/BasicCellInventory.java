// Stand-in for Applied Energistics 2: the contents of a basic cell, stored by bytes and types in the cell's custom data.
package appeng.me.cells;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.cells.IBasicCellItem;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class BasicCellInventory implements StorageCell {
    private static final String KEY = "ae2_cell_contents";
    private final ItemStack stack;
    private final IBasicCellItem cell;
    private final @Nullable ISaveProvider saver;
    private final Object2LongLinkedOpenHashMap<AEKey> stored = new Object2LongLinkedOpenHashMap<>();
    private long total;
    private boolean dirty;

    public BasicCellInventory(ItemStack stack, IBasicCellItem cell, @Nullable ISaveProvider saver) {
        this.stack = stack;
        this.cell = cell;
        this.saver = saver;
        ListTag list = stack.getCustomData().getList(KEY, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            GenericStack s = GenericStack.readTag(null, list.getCompound(i));
            if (s != null && s.amount() > 0) { stored.addTo(s.what(), s.amount()); total += s.amount(); }
        }
    }

    private long perByte() { return cell.getKeyType().getAmountPerByte(); }

    private long typeCost() { return cell.getBytesPerType() * perByte(); }

    public long getRemainingItemCount() { return Math.max(0, (cell.getBytes() - (long) cell.getBytesPerType() * stored.size()) * perByte() - total); }

    public int getBytesPerType() { return cell.getBytesPerType(); }

    public boolean canHoldNewItem() { return stored.size() < cell.getTotalTypes() && getRemainingItemCount() > typeCost(); }

    @Override
    public double getIdleDrain() { return cell.getIdleDrain(); }

    /**
     * Accepts any key of the cell's type, while AE2 also applies partition filters and upgrades
     * such as void cards.
     */
    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (amount <= 0 || what.getType() != cell.getKeyType()) return 0;
        long room = stored.containsKey(what) ? getRemainingItemCount() : canHoldNewItem() ? getRemainingItemCount() - typeCost() : 0;
        long n = Math.min(amount, room);
        if (n > 0 && mode == Actionable.MODULATE) { stored.addTo(what, n); total += n; changed(); }
        return Math.max(0, n);
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long n = Math.min(amount, stored.getLong(what));
        if (n > 0 && mode == Actionable.MODULATE) {
            if (stored.addTo(what, -n) == n) stored.removeLong(what);
            total -= n;
            changed();
        }
        return Math.max(0, n);
    }

    @Override
    public void getAvailableStacks(KeyCounter out) { stored.forEach(out::add); }

    @Override
    public Component getDescription() { return stack.getHoverName(); }

    private void changed() {
        dirty = true;
        if (saver != null) saver.saveChanges(); else persist();
    }

    @Override
    public void persist() {
        if (!dirty) return;
        ListTag list = new ListTag();
        stored.forEach((k, v) -> list.add(GenericStack.writeTag(null, new GenericStack(k, v))));
        if (list.isEmpty()) stack.getCustomData().remove(KEY); else stack.getCustomData().put(KEY, list);
        dirty = false;
    }
}
