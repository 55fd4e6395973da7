// Stand-in for AE2's BasicCellInventory: item contents of a basic cell within its byte and type capacity (8 units a byte), kept on the stack.
package appeng.me.cells;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.ISaveProvider;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.StorageCell;
import appeng.items.storage.BasicStorageCellItem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class BasicCellInventory implements StorageCell {
    public static final int UNITS_PER_BYTE = 8;
    private final BasicStorageCellItem cell;
    private final ItemStack stack;
    private final ISaveProvider host;
    private final KeyCounter stored = new KeyCounter();

    public BasicCellInventory(BasicStorageCellItem cell, ItemStack stack, ISaveProvider host) {
        this.cell = cell;
        this.stack = stack;
        this.host = host;
        List<AEComponents.CellEntry> saved = stack.get(AEComponents.STORAGE_CELL_INV);
        if (saved != null) saved.forEach(e -> stored.add(e.key(), e.amount()));
    }

    public long getTotalBytes() {
        return cell.getBytes();
    }

    /**
     * Counts only stored units, 8 to a byte, rounding up: 9 items use 2 bytes. AE2 also charges
     * each stored type a fixed number of bytes, so its cells fill sooner.
     */
    public long getUsedBytes() {
        return (stored.total() + UNITS_PER_BYTE - 1) / UNITS_PER_BYTE;
    }

    public long getTotalItemTypes() {
        return cell.getTotalTypes();
    }

    public long getStoredItemTypes() {
        return stored.size();
    }

    public long getRemainingItemCount() {
        return Math.max(0, getTotalBytes() * UNITS_PER_BYTE - stored.total());
    }

    public CellState getStatus() {
        if (stored.isEmpty()) return CellState.EMPTY;
        if (getRemainingItemCount() == 0) return CellState.FULL;
        return getStoredItemTypes() >= getTotalItemTypes() ? CellState.TYPES_FULL : CellState.NOT_EMPTY;
    }

    public void getAvailableStacks(KeyCounter out) {
        stored.forEach(e -> out.add(e.getKey(), e.getLongValue()));
    }

    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (amount <= 0 || !(what instanceof AEItemKey)) return 0;
        if (stored.get(what) == 0 && getStoredItemTypes() >= getTotalItemTypes()) return 0;
        long n = Math.min(amount, getRemainingItemCount());
        if (n > 0 && mode == Actionable.MODULATE) {
            stored.add(what, n);
            changed();
        }
        return n;
    }

    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long n = Math.min(Math.max(0, amount), stored.get(what));
        if (n > 0 && mode == Actionable.MODULATE) {
            stored.add(what, -n);
            changed();
        }
        return n;
    }

    private void changed() {
        if (host != null) {
            persist();
            host.saveChanges();
        }
    }

    public void persist() {
        List<AEComponents.CellEntry> list = new ArrayList<>();
        stored.forEach(e -> list.add(new AEComponents.CellEntry((AEItemKey) e.getKey(), e.getLongValue())));
        if (list.isEmpty()) stack.remove(AEComponents.STORAGE_CELL_INV);
        else stack.set(AEComponents.STORAGE_CELL_INV, List.copyOf(list));
    }
}
