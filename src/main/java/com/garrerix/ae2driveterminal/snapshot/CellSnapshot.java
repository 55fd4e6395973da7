/*
 * Holds an immutable per-slot view of one drive cell that can be compared and sent over the
 * network. The status, a copy of the cell stack and six capacity counters are written and read in
 * the same fixed order, with -1 (UNAVAILABLE) marking any counter that is not known. equals and
 * hashCode are written by hand because ItemStack has no value equality, so two snapshots count as
 * equal when they hold the same item, count and components.
 */
package com.garrerix.ae2driveterminal.snapshot;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record CellSnapshot(CellStatus status, ItemStack stack, long usedBytes, long totalBytes, long remainingBytes,
                           long usedTypes, long totalTypes, long remainingTypes) {
    /**
     * Negative on purpose: the has*Capacity checks and percentage treat any negative counter as
     * not known.
     */
    public static final long UNAVAILABLE = -1;

    public CellSnapshot {
        // Copying the stack means that a later change to the caller's stack cannot alter a
        // snapshot that was already built.
        stack = stack.copy();
    }

    /**
     * The read order must match writeToPacket exactly; the optional codec accepts an empty stack,
     * which emptySlot produces.
     */
    public CellSnapshot(RegistryFriendlyByteBuf data) {
        this(
                data.readEnum(CellStatus.class),
                ItemStack.OPTIONAL_STREAM_CODEC.decode(data),
                data.readVarLong(),
                data.readVarLong(),
                data.readVarLong(),
                data.readVarLong(),
                data.readVarLong(),
                data.readVarLong()
        );
    }

    public static CellSnapshot emptySlot() {
        return new CellSnapshot(CellStatus.EMPTY_SLOT, ItemStack.EMPTY,
                UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE);
    }

    public static CellSnapshot invalid(ItemStack stack) {
        return new CellSnapshot(CellStatus.INVALID, stack,
                UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE);
    }

    public static CellSnapshot unavailable(CellStatus status, ItemStack stack) {
        return new CellSnapshot(status, stack,
                UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE, UNAVAILABLE);
    }

    public void writeToPacket(RegistryFriendlyByteBuf data) {
        data.writeEnum(this.status);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(data, this.stack);
        data.writeVarLong(this.usedBytes);
        data.writeVarLong(this.totalBytes);
        data.writeVarLong(this.remainingBytes);
        data.writeVarLong(this.usedTypes);
        data.writeVarLong(this.totalTypes);
        data.writeVarLong(this.remainingTypes);
    }

    public boolean hasByteCapacity() {
        return this.usedBytes >= 0 && this.totalBytes >= 0 && this.remainingBytes >= 0;
    }

    public boolean hasTypeCapacity() {
        return this.usedTypes >= 0 && this.totalTypes >= 0 && this.remainingTypes >= 0;
    }

    public int byteUsagePercent() {
        return percentage(this.usedBytes, this.totalBytes);
    }

    public int typeUsagePercent() {
        return percentage(this.usedTypes, this.totalTypes);
    }

    /**
     * Integer division rounds down and the result is clamped to 0..100, so used 3 of total 8 gives
     * 37. A negative used value or a total of zero or below gives -1, which also avoids dividing
     * by zero.
     */
    public static int percentage(long used, long total) {
        if (used < 0 || total <= 0) {
            return -1;
        }
        return (int) Math.min(100, Math.max(0, used * 100 / total));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The count is compared separately because isSameItemSameComponents ignores stack size.
        if (other instanceof CellSnapshot that) {
            return this.status == that.status
                    && this.stack.getCount() == that.stack.getCount()
                    && ItemStack.isSameItemSameComponents(this.stack, that.stack)
                    && usedBytes == that.usedBytes
                    && totalBytes == that.totalBytes
                    && remainingBytes == that.remainingBytes
                    && usedTypes == that.usedTypes
                    && totalTypes == that.totalTypes
                    && remainingTypes == that.remainingTypes;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the item, count and components, the same parts equals compares, so equal
        // snapshots share a hash code.
        return Objects.hash(this.status, this.stack.getItem(), this.stack.getCount(), this.stack.getComponents(),
                usedBytes, totalBytes, remainingBytes, usedTypes, totalTypes, remainingTypes);
    }
}
