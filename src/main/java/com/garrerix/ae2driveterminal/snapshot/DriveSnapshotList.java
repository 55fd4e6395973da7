/*
 * Holds the whole terminal payload: an operational flag, a status key of at most 96 characters,
 * and an immutable, ordered drive list. It is encoded and decoded in that field order.
 */
package com.garrerix.ae2driveterminal.snapshot;

import appeng.menu.guisync.PacketWritable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record DriveSnapshotList(boolean operational, String statusKey, List<DriveSnapshot> drives) implements PacketWritable {
    public DriveSnapshotList {
        drives = List.copyOf(drives);
    }

    public DriveSnapshotList(RegistryFriendlyByteBuf data) {
        this(
                data.readBoolean(),
                data.readUtf(96),
                readDrives(data)
        );
    }

    private static List<DriveSnapshot> readDrives(RegistryFriendlyByteBuf data) {
        int count = data.readVarInt();
        // The drive count is limited to 0..1024 before anything is allocated or decoded.
        if (count < 0 || count > 1024) {
            throw new IllegalArgumentException("Invalid Drive Terminal drive count: " + count);
        }
        var drives = new ArrayList<DriveSnapshot>(count);
        for (int i = 0; i < count; i++) {
            drives.add(new DriveSnapshot(data));
        }
        return drives;
    }

    /**
     * An offline list always carries no drives, so the client shows only the status key.
     */
    public static DriveSnapshotList offline(String statusKey) {
        return new DriveSnapshotList(false, statusKey, List.of());
    }

    @Override
    public void writeToPacket(RegistryFriendlyByteBuf data) {
        data.writeBoolean(this.operational);
        data.writeUtf(this.statusKey, 96);
        data.writeVarInt(this.drives.size());
        for (var drive : this.drives) {
            drive.writeToPacket(data);
        }
    }
}
