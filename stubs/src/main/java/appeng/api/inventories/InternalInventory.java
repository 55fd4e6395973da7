// Stand-in for AE2's InternalInventory: a slotted item inventory with filtered insert/extract.
package appeng.api.inventories;

import java.util.Iterator;
import java.util.stream.IntStream;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface InternalInventory extends Iterable<ItemStack> {
    int size();

    ItemStack getStackInSlot(int slot);

    void setItemDirect(int slot, ItemStack stack);

    default int getSlotLimit(int slot) {
        return 64;
    }

    default boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    default ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack cur = getStackInSlot(slot);
        if (stack.isEmpty() || !isItemValid(slot, stack) || !cur.isEmpty() && !ItemStack.isSameItemSameComponents(cur, stack)) {
            return stack;
        }
        int n = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - cur.getCount());
        if (n <= 0) return stack;
        if (!simulate) setItemDirect(slot, stack.copyWithCount(cur.getCount() + n));
        return stack.copyWithCount(stack.getCount() - n);
    }

    default ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack cur = getStackInSlot(slot);
        int n = Math.min(amount, cur.getCount());
        if (n <= 0) return ItemStack.EMPTY;
        if (!simulate) setItemDirect(slot, cur.copyWithCount(cur.getCount() - n));
        return cur.copyWithCount(n);
    }

    default ItemStack addItems(ItemStack stack) {
        for (int i = 0; i < size() && !stack.isEmpty(); i++) stack = insertItem(i, stack, false);
        return stack;
    }

    default boolean isEmpty() {
        return IntStream.range(0, size()).allMatch(i -> getStackInSlot(i).isEmpty());
    }

    default Iterator<ItemStack> iterator() {
        return IntStream.range(0, size()).mapToObj(this::getStackInSlot).iterator();
    }

    default Container toContainer() {
        InternalInventory inv = this;
        return new Container() {
            public ItemStack getItem(int slot) { return inv.getStackInSlot(slot); }
            public void setItem(int slot, ItemStack stack) { inv.setItemDirect(slot, stack); }
            public ItemStack removeItem(int slot, int amount) {
                ItemStack cur = inv.getStackInSlot(slot);
                int n = Math.min(amount, cur.getCount());
                if (n <= 0) return ItemStack.EMPTY;
                inv.setItemDirect(slot, cur.copyWithCount(cur.getCount() - n));
                return cur.copyWithCount(n);
            }
            public void setChanged() { }
        };
    }
}
