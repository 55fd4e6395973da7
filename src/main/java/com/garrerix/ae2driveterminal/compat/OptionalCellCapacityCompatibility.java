/*
 * Reads storage cell capacity from several optional add-on mods through reflection, returning null
 * when nothing usable is found. read first tries an ae2omnicells path keyed on the item id. It
 * then falls back to generic getters on the StorageCell and picks full, single-type or bytes-only
 * capacity from the item's namespace and the getters that exist. The helpers return null for
 * missing, inaccessible or non-numeric methods, so a missing method only changes which branch is
 * taken. Other reflection failures are caught once, in read.
 */
package com.garrerix.ae2driveterminal.compat;

import appeng.api.storage.cells.StorageCell;

import com.garrerix.ae2driveterminal.snapshot.CellCapacityAccess;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class OptionalCellCapacityCompatibility {
    /**
     * Loaded by name only inside invokeStaticNumber, and only reached for ae2omnicells items.
     */
    private static final String OMNI_CELL_INTERFACE = "com.wintercogs.ae2omnicells.common.me.IAEUniversalCell";

    private OptionalCellCapacityCompatibility() {
    }

    @Nullable
    public static CellCapacityAccess.Capacity read(ItemStack stack, StorageCell cell) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String namespace = itemId.getNamespace();
        String path = itemId.getPath();

        try {
            if ("ae2omnicells".equals(namespace) && isOmniCell(path)) {
                // A null result falls through to the generic getters. An exception, such as this
                // interface class not being found, instead ends read with null.
                CellCapacityAccess.Capacity omniCapacity = readOmniCell(stack);
                if (omniCapacity != null) {
                    return omniCapacity;
                }
            }

            Long usedBytes = invokeNumber(cell, "getUsedBytes");
            // When getUsedBytes yields nothing for disk-style cell inventories from two add-ons,
            // their stored item count is used as the byte usage.
            if (usedBytes == null && isDiskCellInventory(cell)) {
                usedBytes = invokeNumber(cell, "getStoredItemCount");
            }

            Long totalBytes = invokeNumber(cell, "getTotalBytes");
            // A negative total is rejected, while zero is passed on to the CellCapacityAccess
            // factories.
            if (usedBytes == null || totalBytes == null || totalBytes < 0) {
                return null;
            }

            // Cells from these namespaces get singleType capacity without any lookup of type
            // getters.
            if (isSingleKeyCell(namespace, path)) {
                return CellCapacityAccess.singleType(usedBytes, totalBytes);
            }

            Long usedTypes = firstNumber(cell, "getStoredItemTypes", "getUsedTypes");
            Long totalTypes = firstNumber(cell, "getTotalItemTypes", "getTotalTypes");
            // Each count may come from either method name. For example, getUsedTypes=3 and
            // getTotalTypes=63 with bytes 512/4096 gives of(512, 4096, 3, 63), while a missing or
            // negative count gives bytesOnly(512, 4096).
            if (usedTypes != null && totalTypes != null && usedTypes >= 0 && totalTypes >= 0) {
                return CellCapacityAccess.of(usedBytes, totalBytes, usedTypes, totalTypes);
            }

            return CellCapacityAccess.bytesOnly(usedBytes, totalBytes);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    private static boolean isOmniCell(String path) {
        return path.startsWith("omni_cell_") || path.startsWith("complex_omni_cell_");
    }

    private static boolean isSingleKeyCell(String namespace, String path) {
        return "arseng".equals(namespace)
                || "appbot".equals(namespace)
                || "appliedsoul".equals(namespace)
                || "appliedpneumatics".equals(namespace)
                || ("megacells".equals(namespace) && path.startsWith("mana_storage_cell_"));
    }

    private static boolean isDiskCellInventory(StorageCell cell) {
        String className = cell.getClass().getName();
        return className.startsWith("io.github.projectet.ae2things.storage.DISKCellInventory")
                || className.startsWith("io.github.lapis256.ae2_mega_things.storage.AE2MTDISKCellInventory");
    }

    @Nullable
    private static CellCapacityAccess.Capacity readOmniCell(ItemStack stack) throws ReflectiveOperationException {
        Long totalBytes = invokeNumber(stack.getItem(), "getTotalBytes");
        Long totalTypes = invokeNumber(stack.getItem(), "getTotalTypes");
        Long usedBytes = invokeStaticNumber(OMNI_CELL_INTERFACE, "getUsedBytes", stack);
        Long usedTypes = invokeStaticNumber(OMNI_CELL_INTERFACE, "getUsedTypes", stack);
        // Both totals must be positive; the used values are not range-checked.
        if (totalBytes == null
                || totalTypes == null
                || usedBytes == null
                || usedTypes == null
                || totalBytes <= 0
                || totalTypes <= 0) {
            return null;
        }

        return CellCapacityAccess.of(usedBytes, totalBytes, usedTypes, totalTypes);
    }

    @Nullable
    private static Long invokeNumber(Object instance, String methodName) throws ReflectiveOperationException {
        Method method = findMethod(instance.getClass(), methodName);
        if (method == null) {
            return null;
        }

        // Non-public methods found by findMethod need trySetAccessible. If access is refused, the
        // method counts as absent rather than throwing.
        if (!method.canAccess(instance) && !method.trySetAccessible()) {
            return null;
        }

        Object value = method.invoke(instance);
        return value instanceof Number number ? number.longValue() : null;
    }

    @Nullable
    private static Long firstNumber(Object instance, String firstMethod, String secondMethod)
            throws ReflectiveOperationException {
        Long value = invokeNumber(instance, firstMethod);
        if (value != null) {
            return value;
        }

        return invokeNumber(instance, secondMethod);
    }

    @Nullable
    private static Long invokeStaticNumber(String className, String methodName, ItemStack stack)
            throws ReflectiveOperationException {
        Class<?> type = Class.forName(className);
        Method method = type.getMethod(methodName, ItemStack.class);
        // A non-static method with that name is treated as absent, because it is invoked with a
        // null receiver.
        if (!Modifier.isStatic(method.getModifiers())) {
            return null;
        }

        Object value = method.invoke(null, stack);
        return value instanceof Number number ? number.longValue() : null;
    }

    @Nullable
    private static Method findMethod(Class<?> type, String name) {
        try {
            return type.getMethod(name);
        } catch (NoSuchMethodException ignored) {
            Class<?> current = type;
            while (current != null) {
                try {
                    return current.getDeclaredMethod(name);
                } catch (NoSuchMethodException ignoredAgain) {
                    current = current.getSuperclass();
                }
            }
        }

        return null;
    }
}
