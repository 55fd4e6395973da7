/*
 * A network-writable record marking a single drive position in a given dimension, along with an
 * active flag and a sequence number.
 */
package com.garrerix.ae2driveterminal.snapshot;

import appeng.menu.guisync.PacketWritable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record DriveHighlight(boolean active, ResourceLocation dimension, BlockPos position,
                             long sequence) implements PacketWritable {
    /**
     * Used only by none(), where active is false, so this dimension and BlockPos.ZERO carry no
     * position.
     */
    private static final ResourceLocation EMPTY_DIMENSION =
            ResourceLocation.withDefaultNamespace("overworld");

    public DriveHighlight(RegistryFriendlyByteBuf data) {
        // The position travels as the packed long from BlockPos.asLong, matching writeToPacket.
        this(data.readBoolean(), data.readResourceLocation(), BlockPos.of(data.readLong()), data.readVarLong());
    }

    public static DriveHighlight none() {
        return new DriveHighlight(false, EMPTY_DIMENSION, BlockPos.ZERO, 0);
    }

    @Override
    public void writeToPacket(RegistryFriendlyByteBuf data) {
        data.writeBoolean(this.active);
        data.writeResourceLocation(this.dimension);
        data.writeLong(this.position.asLong());
        data.writeVarLong(this.sequence);
    }
}
