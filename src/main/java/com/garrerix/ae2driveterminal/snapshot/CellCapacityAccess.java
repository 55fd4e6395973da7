/*
 * Reads byte and type capacity from a storage cell into a Capacity record, which the snapshot
 * factory copies into a CellSnapshot. AE2 basic cells are read directly, and other cells are
 * passed first to the AE Additions reader and then to the generic optional reader, with the first
 * non-null result winning. The factory methods reject negative inputs with null and clamp the
 * derived remaining values at zero.
 */
package com.garrerix.ae2driveterminal.snapshot;

import appeng.api.storage.cells.StorageCell;
import appeng.me.cells.BasicCellInventory;

import com.garrerix.ae2driveterminal.compat.AeAdditionsCellCapacityCompatibility;
import com.garrerix.ae2driveterminal.compat.OptionalCellCapacityCompatibility;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class CellCapacityAccess {
    private CellCapacityAccess() {
    }

    /**
     * A RuntimeException from the basic cell is turned into null, which the caller treats as
     * unknown capacity rather than as a failed snapshot.
     */
    public static @Nullable Capacity read(ItemStack stack, StorageCell cell) {
        if (cell instanceof BasicCellInventory basicCellInventory) {
            try {
                long totalBytes = basicCellInventory.getTotalBytes();
                long usedBytes = basicCellInventory.getUsedBytes();
                long totalTypes = basicCellInventory.getTotalItemTypes();
                long usedTypes = basicCellInventory.getStoredItemTypes();
                return of(usedBytes, totalBytes, usedTypes, totalTypes);
            } catch (RuntimeException ignored) {
                return null;
            }
        }
        Capacity aeAdditionsCapacity = AeAdditionsCellCapacityCompatibility.read(stack, cell);
        if (aeAdditionsCapacity != null) {
            return aeAdditionsCapacity;
        }
        return OptionalCellCapacityCompatibility.read(stack, cell);
    }

    /**
     * Remaining values are clamped, so usedBytes 10 with totalBytes 8 gives remainingBytes 0
     * instead of -2.
     */
    public static @Nullable Capacity of(long usedBytes, long totalBytes, long usedTypes, long totalTypes) {
        if (usedBytes < 0 || totalBytes < 0 || usedTypes < 0 || totalTypes < 0) {
            return null;
        }
        return new Capacity(
                usedBytes,
                totalBytes,
                Math.max(0, totalBytes - usedBytes),
                usedTypes,
                totalTypes,
                Math.max(0, totalTypes - usedTypes)
        );
    }

    /**
     * The three type fields are set to CellSnapshot.UNAVAILABLE, which hasTypeCapacity reports as
     * false.
     */
    public static @Nullable Capacity bytesOnly(long usedBytes, long totalBytes) {
        if (usedBytes < 0 || totalBytes < 0) {
            return null;
        }
        return new Capacity(usedBytes, totalBytes, Math.max(0, totalBytes - usedBytes),
                CellSnapshot.UNAVAILABLE, CellSnapshot.UNAVAILABLE, CellSnapshot.UNAVAILABLE);
    }

    /**
     * Counts the cell as holding exactly one type slot: usedBytes 0 gives 0 used and 1 remaining,
     * and any usedBytes above 0 gives 1 used and 0 remaining.
     */
    public static @Nullable Capacity singleType(long usedBytes, long totalBytes) {
        if (usedBytes < 0 || totalBytes < 0) {
            return null;
        }
        return new Capacity(
                usedBytes,
                totalBytes,
                Math.max(0, totalBytes - usedBytes),
                usedBytes == 0 ? 0 : 1,
                1,
                usedBytes == 0 ? 1 : 0
        );
    }

    public record Capacity(long usedBytes, long totalBytes, long remainingBytes, long usedTypes, long totalTypes,
                           long remainingTypes) {
    }
}
