/*
 * Reads byte and type usage from ae2additions storage cells through reflection, with no
 * compile-time reference to that mod's classes. read first filters by the item's registry id, then
 * calls four getters on the cell's runtime class. Any reflective, linkage or runtime failure makes
 * it return null instead of throwing.
 */
package com.garrerix.ae2driveterminal.compat;

import appeng.api.storage.cells.StorageCell;

import com.garrerix.ae2driveterminal.snapshot.CellCapacityAccess;

import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class AeAdditionsCellCapacityCompatibility {
    private static final String NAMESPACE = "ae2additions";

    private AeAdditionsCellCapacityCompatibility() {
    }

    @Nullable
    public static CellCapacityAccess.Capacity read(ItemStack stack, StorageCell cell) {
        if (!isSupportedCellItem(stack)) {
            return null;
        }

        try {
            Class<?> type = cell.getClass();
            long totalBytes = invokeLong(type, cell, "getTotalBytes");
            long usedBytes = invokeLong(type, cell, "getUsedBytes");
            long totalTypes = invokeLong(type, cell, "getTotalItemTypes");
            long usedTypes = invokeLong(type, cell, "getStoredItemTypes");
            return CellCapacityAccess.of(usedBytes, totalBytes, usedTypes, totalTypes);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Accepts only ae2additions items whose path starts with one of four cell prefixes, such as
     * item_storage_cell_ or super_cell_; any other item from that mod returns false.
     */
    private static boolean isSupportedCellItem(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!NAMESPACE.equals(id.getNamespace())) {
            return false;
        }

        String path = id.getPath();
        return path.startsWith("item_storage_cell_")
                || path.startsWith("chemical_storage_cell_")
                || path.startsWith("fluid_storage_cell_")
                || path.startsWith("super_cell_");
    }

    /**
     * getMethod finds only public methods, including inherited ones. A non-number result is raised
     * as a ReflectiveOperationException, so read's catch handles it the same way as a missing
     * method.
     */
    private static long invokeLong(Class<?> type, Object instance, String methodName)
            throws ReflectiveOperationException {
        Method method = type.getMethod(methodName);
        Object value = method.invoke(instance);
        if (value instanceof Number number) {
            return number.longValue();
        }

        throw new ReflectiveOperationException(methodName + " did not return a number");
    }
}
