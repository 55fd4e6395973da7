// Stand-in for Minecraft's AbstractContainerMenu: slots, carried stack, vanilla-style clicks and sync to its client twin.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    public AbstractContainerMenu twin;

    /**
     * The container id is dropped here, unlike Minecraft's menu, which keeps it.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public boolean canDragTo(Slot slot) {
        return true;
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    public void removed(Player player) {
        // Whatever does not fit is lost here, where Minecraft drops it in the world.
        if (!carried.isEmpty() && !player.level().isClientSide()) player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return a.isEmpty() ? b.isEmpty() : !b.isEmpty() && a.getCount() == b.getCount() && ItemStack.isSameItemSameComponents(a, b);
    }

    /**
     * Copies changes straight into the twin menu instead of sending packets, and data slots are
     * not synced.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack cur = slots.get(i).getItem();
            if (!same(cur, remoteSlots.get(i))) {
                remoteSlots.set(i, cur.copy());
                if (twin != null && i < twin.slots.size()) twin.slots.get(i).set(cur.copy());
            }
        }
        if (!same(carried, remoteCarried)) {
            remoteCarried = carried.copy();
            if (twin != null) twin.setCarried(carried.copy());
        }
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Clicking outside only clears the carried stack here, while Minecraft throws it into the
        // world.
        if (type == ClickType.PICKUP && slotId == -999) {
            carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        switch (type) {
            case PICKUP -> clickPickup(slot, button, player);
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                // Capped at 64 repeats here. Minecraft repeats while the slot still holds the
                // moved item.
                for (int guard = 0; guard < 64; guard++) {
                    ItemStack moved = quickMoveStack(player, slotId);
                    if (moved.isEmpty() || !ItemStack.isSameItem(slot.getItem(), moved)) break;
                }
            }
            case PICKUP_ALL -> {
                if (carried.isEmpty() || (slot.hasItem() && slot.mayPickup(player))) return;
                // One forward pass that ignores the button. Minecraft takes partial stacks before
                // full ones and scans backwards for button 1.
                for (Slot s : slots) {
                    ItemStack it = s.getItem();
                    if (carried.getCount() >= carried.getMaxStackSize()) break;
                    if (!it.isEmpty() && ItemStack.isSameItemSameComponents(it, carried) && s.mayPickup(player)
                            && canTakeItemForPickAll(carried, s)) {
                        ItemStack got = s.remove(Math.min(it.getCount(), carried.getMaxStackSize() - carried.getCount()));
                        carried.grow(got.getCount());
                    }
                }
            }
            default -> {
            }
        }
    }

    private void clickPickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                carried = taken;
                if (!taken.isEmpty()) slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack taken = slot.remove(inSlot.getCount());
                    slot.set(carried);
                    carried = taken;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int n = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
                if (n > 0) carried.grow(slot.remove(n).getCount());
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slot.setChanged();
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        List<Slot> targets = new ArrayList<>(slots.subList(start, end));
        if (reverse) java.util.Collections.reverse(targets);
        return moveItemStackInto(stack, targets);
    }

    protected boolean moveItemStackInto(ItemStack stack, List<Slot> targets) {
        boolean moved = false;
        for (Slot s : targets) {
            if (stack.isEmpty()) break;
            ItemStack cur = s.getItem();
            if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack) && s.mayPlace(stack)) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize(cur) - cur.getCount());
                if (n > 0) {
                    stack.shrink(n);
                    s.set(cur.copyWithCount(cur.getCount() + n));
                    moved = true;
                }
            }
        }
        // Keeps filling empty slots until the stack is gone. Minecraft fills one empty slot and
        // stops.
        for (Slot s : targets) {
            if (stack.isEmpty()) break;
            if (s.getItem().isEmpty() && s.mayPlace(stack)) {
                s.setByPlayer(stack.split(Math.min(stack.getCount(), s.getMaxStackSize(stack))));
                moved = true;
            }
        }
        return moved;
    }
}
