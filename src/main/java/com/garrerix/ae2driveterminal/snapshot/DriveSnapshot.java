/*
 * Holds an immutable per-drive snapshot: location, powered flag, priority, display name and one
 * CellSnapshot per slot. It is written to and read from a packet in the same field order, with the
 * name length capped at DriveNames.MAX_LENGTH on both sides.
 */
package com.garrerix.ae2driveterminal.snapshot;

import com.garrerix.ae2driveterminal.access.DriveNames;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record DriveSnapshot(ResourceLocation dimension, BlockPos position, boolean online, int priority, String name,
                            List<CellSnapshot> cells) {
    public DriveSnapshot {
        // List.copyOf makes the cell list unmodifiable and independent of the caller's list.
        cells = List.copyOf(cells);
    }

    public DriveSnapshot(RegistryFriendlyByteBuf data) {
        this(
                data.readResourceLocation(),
                BlockPos.of(data.readLong()),
                data.readBoolean(),
                data.readVarInt(),
                data.readUtf(DriveNames.MAX_LENGTH),
                readCells(data)
        );
    }

    private static List<CellSnapshot> readCells(RegistryFriendlyByteBuf data) {
        int count = data.readVarInt();
        // The count is checked against 0..64 before the list is built, so a corrupt value cannot
        // size a huge list.
        if (count < 0 || count > 64) {
            throw new IllegalArgumentException("Invalid Drive Terminal cell count: " + count);
        }
        var cells = new ArrayList<CellSnapshot>(count);
        for (int i = 0; i < count; i++) {
            cells.add(new CellSnapshot(data));
        }
        return cells;
    }

    public void writeToPacket(RegistryFriendlyByteBuf data) {
        data.writeResourceLocation(this.dimension);
        data.writeLong(this.position.asLong());
        data.writeBoolean(this.online);
        data.writeVarInt(this.priority);
        data.writeUtf(this.name, DriveNames.MAX_LENGTH);
        data.writeVarInt(this.cells.size());
        for (var cell : this.cells) {
            cell.writeToPacket(data);
        }
    }
}
