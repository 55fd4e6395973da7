// Stand-in for AE2's AppEngInternalInventory: a fixed-size stack array with a filter, reporting changes to its host.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;
import appeng.util.inv.filter.IAEItemFilter;
import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class AppEngInternalInventory implements InternalInventory {
    private final InternalInventoryHost host;
    private final ItemStack[] stacks;
    private final int maxStack;
    private IAEItemFilter filter;

    public AppEngInternalInventory(InternalInventoryHost host, int size, int maxStack) {
        this.host = host;
        this.maxStack = maxStack;
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public void setFilter(IAEItemFilter filter) {
        this.filter = filter;
    }

    public int size() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setItemDirect(int slot, ItemStack stack) {
        stacks[slot] = stack;
        if (host != null) host.onChangeInventory(this, slot);
    }

    public int getSlotLimit(int slot) {
        return maxStack;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return filter == null || filter.allowInsert(this, slot, stack);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return filter != null && !filter.allowExtract(this, slot, amount) ? ItemStack.EMPTY
                : InternalInventory.super.extractItem(slot, amount, simulate);
    }

    public void writeToTag(CompoundTag tag, String key) {
        CompoundTag inv = new CompoundTag();
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].isEmpty()) inv.put(String.valueOf(i), stacks[i].saveOptional());
        }
        tag.put(key, inv);
    }

    public void readFromTag(CompoundTag tag, String key) {
        CompoundTag inv = tag.getCompound(key);
        for (int i = 0; i < stacks.length; i++) {
            String k = String.valueOf(i);
            stacks[i] = inv.contains(k) ? ItemStack.parseOptional(inv.getCompound(k)) : ItemStack.EMPTY;
        }
    }
}
