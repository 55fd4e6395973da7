/*
 * Builds the DriveSnapshotList sent to the terminal from the live grid. The terminal supplies the
 * grid, or null for an offline list. The grid's drive block entities are then collected, filtered,
 * sorted with DriveOrdering and turned into one DriveSnapshot each. Each drive slot becomes a
 * CellSnapshot, and a step that fails along the way becomes a weaker status instead of an
 * exception.
 */
package com.garrerix.ae2driveterminal.snapshot;

import appeng.api.networking.IGrid;
import appeng.api.storage.cells.StorageCell;
import appeng.blockentity.storage.DriveBlockEntity;

import com.garrerix.ae2driveterminal.access.DriveNames;
import com.garrerix.ae2driveterminal.menu.DriveTerminalAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class DriveSnapshotFactory {
    private DriveSnapshotFactory() {
    }

    public static DriveSnapshotList create(DriveTerminalAccess terminal) {
        IGrid grid = terminal.getDriveTerminalGrid();
        if (grid == null) {
            return DriveSnapshotList.offline("offline");
        }
        // Any non-null grid produces an operational list with the "online" status key, even when
        // it holds no drives.
        return create(getConnectedDrives(grid));
    }

    public static DriveSnapshotList create(List<DriveBlockEntity> drives) {
        var snapshots = new ArrayList<DriveSnapshot>(drives.size());
        for (DriveBlockEntity drive : drives) {
            snapshots.add(createDriveSnapshot(drive));
        }
        return new DriveSnapshotList(true, "online", snapshots);
    }

    public static List<DriveBlockEntity> getConnectedDrives(IGrid grid) {
        var drives = new ArrayList<DriveBlockEntity>();
        // Checks each registered machine class against DriveBlockEntity so that subclasses of the
        // drive are also included.
        for (Class<?> machineClass : grid.getMachineClasses()) {
            if (!DriveBlockEntity.class.isAssignableFrom(machineClass)) {
                continue;
            }
            for (var machine : grid.getMachines(machineClass)) {
                if (machine instanceof DriveBlockEntity drive) {
                    drives.add(drive);
                }
            }
        }
        // Drops removed drives, drives without a level, and drives whose node now belongs to
        // another grid. This must run before the sort, which calls getLevel() on every entry.
        drives.removeIf(drive -> drive.isRemoved()
                || drive.getLevel() == null
                || drive.getMainNode().getGrid() != grid);
        drives.sort((first, second) -> DriveOrdering.compare(
                first.getLevel().dimension().location(), first.getBlockPos(),
                second.getLevel().dimension().location(), second.getBlockPos()
        ));
        return List.copyOf(drives);
    }

    private static DriveSnapshot createDriveSnapshot(DriveBlockEntity drive) {
        // online is taken from isPowered, and the position is made immutable so the snapshot
        // cannot follow later changes to a mutable position.
        var cells = new ArrayList<CellSnapshot>(drive.getCellCount());
        for (int slot = 0; slot < drive.getCellCount(); slot++) {
            cells.add(createCellSnapshot(drive, slot));
        }
        return new DriveSnapshot(
                drive.getLevel().dimension().location(),
                drive.getBlockPos().immutable(),
                drive.isPowered(),
                drive.getPriority(),
                DriveNames.getName(drive),
                cells
        );
    }

    /**
     * Falls back step by step: an empty slot gives EMPTY_SLOT, and a missing or throwing cell
     * inventory gives INVALID. A failed status read gives UNAVAILABLE, and unknown capacity keeps
     * the status with every counter at -1. Otherwise the full snapshot is built.
     */
    private static CellSnapshot createCellSnapshot(DriveBlockEntity drive, int slot) {
        // The slot stack is copied so the snapshot never holds the live inventory stack.
        ItemStack stack = drive.getInternalInventory().getStackInSlot(slot).copy();
        if (stack.isEmpty()) {
            return CellSnapshot.emptySlot();
        }

        StorageCell cell;
        try {
            cell = drive.getOriginalCellInventory(slot);
        } catch (RuntimeException ignored) {
            return CellSnapshot.invalid(stack);
        }
        if (cell == null) {
            return CellSnapshot.invalid(stack);
        }

        CellStatus status;
        try {
            status = CellStatus.fromAe2(cell.getStatus());
        } catch (RuntimeException ignored) {
            return CellSnapshot.unavailable(CellStatus.UNAVAILABLE, stack);
        }
        CellCapacityAccess.Capacity capacity = CellCapacityAccess.read(stack, cell);
        if (capacity == null) {
            return CellSnapshot.unavailable(status, stack);
        }
        return new CellSnapshot(status, stack,
                capacity.usedBytes(), capacity.totalBytes(), capacity.remainingBytes(),
                capacity.usedTypes(), capacity.totalTypes(), capacity.remainingTypes());
    }
}
