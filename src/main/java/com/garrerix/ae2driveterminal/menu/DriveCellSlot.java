/*
 * A menu slot that shows and edits one storage-cell position of a drive chosen by visible row. On
 * the client it reads and writes its own one-item container. On the server every read and write
 * goes straight to the drive's internal inventory, found through the menu. Each operation first
 * checks isActive, except client-side set. Access checks, validity checks and the one-item limit
 * all apply to that single cell index.
 */
package com.garrerix.ae2driveterminal.menu;

import appeng.api.inventories.InternalInventory;
import appeng.api.storage.StorageCells;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

final class DriveCellSlot extends Slot {
    private final DriveTerminalMenu menu;
    private final int visibleDriveRow;
    private final int cellSlot;
    private final int expectedRowTop;

    DriveCellSlot(DriveTerminalMenu menu, int visibleDriveRow, int cellSlot, int expectedRowTop, int x, int y) {
        // Each slot gets a fresh one-slot container at index 0, which is used only when the menu
        // is client-side.
        super(clientBackingInventory(), 0, x, y);
        this.menu = menu;
        this.visibleDriveRow = visibleDriveRow;
        this.cellSlot = cellSlot;
        this.expectedRowTop = expectedRowTop;
    }

    private static Container clientBackingInventory() {
        return new SimpleContainer(1);
    }

    @Override
    public ItemStack getItem() {
        // An inactive slot reports empty, so no stack shows for a hidden cell.
        if (!this.isActive()) {
            return ItemStack.EMPTY;
        }

        if (this.menu.isClientSide()) {
            return super.getItem();
        }

        var inventory = this.resolveInventory();
        if (inventory == null) {
            return ItemStack.EMPTY;
        }

        return inventory.getStackInSlot(this.cellSlot);
    }

    @Override
    public void set(ItemStack stack) {
        // Client writes skip the isActive check and always land in the local container.
        if (this.menu.isClientSide()) {
            super.set(stack);
            return;
        }

        if (!this.isActive()) {
            return;
        }

        var inventory = this.resolveInventory();
        if (inventory == null) {
            return;
        }

        // An empty stack clears the cell, and a non-empty one is written only if the drive accepts
        // it at this index; otherwise nothing changes.
        if (stack.isEmpty() || this.isValidCell(inventory, stack)) {
            inventory.setItemDirect(this.cellSlot, stack);
        }
    }

    @Override
    public ItemStack remove(int amount) {
        if (!this.isActive()) {
            return ItemStack.EMPTY;
        }

        if (this.menu.isClientSide()) {
            return super.remove(amount);
        }

        var inventory = this.resolveInventory();
        if (inventory == null) {
            return ItemStack.EMPTY;
        }

        return inventory.extractItem(this.cellSlot, amount, false);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        if (!this.isActive() || !this.menu.allowsCellAccess()) {
            return false;
        }

        // The client cannot reach the drive inventory, so it checks only that the item is a
        // storage cell, while the server also asks the drive whether the slot accepts it.
        if (!StorageCells.isCellHandled(stack)) {
            return false;
        }

        if (this.menu.isClientSide()) {
            return true;
        }

        var inventory = this.resolveInventory();
        return inventory != null && this.isValidCell(inventory, stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        if (!this.isActive() || !this.menu.allowsCellAccess()) {
            return false;
        }

        if (this.menu.isClientSide()) {
            return !super.getItem().isEmpty();
        }

        var inventory = this.resolveInventory();
        // A simulated extraction of one item tests removability without changing the drive.
        return inventory != null && !inventory.extractItem(this.cellSlot, 1, true).isEmpty();
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public boolean isActive() {
        // Delegates to the menu with the row, cell index and row top fixed at construction.
        return this.menu.hasVisibleCell(this.visibleDriveRow, this.cellSlot, this.expectedRowTop);
    }

    int visibleDriveRow() {
        return this.visibleDriveRow;
    }

    int cellSlotIndex() {
        return this.cellSlot;
    }

    private boolean isValidCell(InternalInventory inventory, ItemStack stack) {
        return inventory.isItemValid(this.cellSlot, stack);
    }

    @Nullable
    private InternalInventory resolveInventory() {
        var drive = this.menu.getDriveForVisibleRow(this.visibleDriveRow);
        if (drive == null) {
            return null;
        }

        var inventory = drive.getInternalInventory();
        // An index past the drive's size yields null, which callers treat as empty or refused.
        if (this.cellSlot >= inventory.size()) {
            return null;
        }
        return inventory;
    }
}
