// Stand-in for Minecraft's BlockHitResult: handed to a block's use; nothing here reads where it was hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos) {
    }
}
