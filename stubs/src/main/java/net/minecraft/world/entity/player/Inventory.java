// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 hotbar), 4 unused armour slots and the offhand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND = 40;
    public final Player player;
    public int selected;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /**
     * Fills matching stacks first, then empty main slots, in index order. Minecraft tops up the
     * selected and offhand stacks first.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack cur = items[i];
                if (pass == 0 && !cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack)) {
                    int n = Math.min(stack.getCount(), cur.getMaxStackSize() - cur.getCount());
                    if (n > 0) {
                        cur.grow(n);
                        stack.shrink(n);
                    }
                } else if (pass == 1 && cur.isEmpty()) {
                    items[i] = stack.split(Math.min(stack.getCount(), stack.getMaxStackSize()));
                }
            }
        }
        return stack.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        // An index outside 0 to 40 throws here, while Minecraft returns the empty stack.
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack cur = items[slot];
        if (cur.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = cur.split(amount);
        if (cur.isEmpty()) items[slot] = ItemStack.EMPTY;
        return out;
    }
}
