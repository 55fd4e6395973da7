// Stand-in for AE2's StorageCells: the registered cell handlers; basic cells are built in.
package appeng.api.storage;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.StorageCell;
import appeng.items.storage.BasicStorageCellItem;
import appeng.me.cells.BasicCellInventory;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/**
 * AE2 starts with no handlers and registers its basic-cell handler during startup, while this list
 * has it from class load on.
 */
public final class StorageCells {
    private static final List<ICellHandler> HANDLERS = new ArrayList<>(List.of(new ICellHandler() {
        public boolean isCell(ItemStack stack) {
            return stack.getItem() instanceof BasicStorageCellItem;
        }

        public StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
            return isCell(stack) ? new BasicCellInventory((BasicStorageCellItem) stack.getItem(), stack, host) : null;
        }
    }));

    public static void addCellHandler(ICellHandler handler) {
        HANDLERS.add(handler);
    }

    public static boolean isCellHandled(ItemStack stack) {
        return !stack.isEmpty() && HANDLERS.stream().anyMatch(h -> h.isCell(stack));
    }

    public static StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
        for (ICellHandler h : HANDLERS) {
            if (!stack.isEmpty() && h.isCell(stack)) return h.getCellInventory(stack, host);
        }
        return null;
    }
}
