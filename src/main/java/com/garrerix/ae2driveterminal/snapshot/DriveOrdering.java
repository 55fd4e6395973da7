/*
 * Defines one order for drives: by the dimension id as a string, then by x, y and z. The
 * comparator is used on snapshots and the static method on raw positions, and both give the same
 * order, so lists built from either source line up.
 */
package com.garrerix.ae2driveterminal.snapshot;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class DriveOrdering {
    private DriveOrdering() {
    }

    public static final Comparator<DriveSnapshot> SNAPSHOTS =
            Comparator
                    .comparing((DriveSnapshot drive) -> drive.dimension().toString())
                    .thenComparingInt(drive -> drive.position().getX())
                    .thenComparingInt(drive -> drive.position().getY())
                    .thenComparingInt(drive -> drive.position().getZ());

    public static int compare(
            ResourceLocation firstDimension,
            BlockPos firstPosition,
            ResourceLocation secondDimension,
            BlockPos secondPosition
    ) {
        // Compares the full namespace:path text lexicographically, so "minecraft:overworld" comes
        // before "minecraft:the_nether".
        int dimension = firstDimension.toString().compareTo(secondDimension.toString());
        if (dimension != 0) {
            return dimension;
        }
        int x = Integer.compare(firstPosition.getX(), secondPosition.getX());
        if (x != 0) {
            return x;
        }
        int y = Integer.compare(firstPosition.getY(), secondPosition.getY());
        return y != 0 ? y : Integer.compare(firstPosition.getZ(), secondPosition.getZ());
    }
}
