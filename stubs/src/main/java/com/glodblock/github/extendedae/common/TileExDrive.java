// Stand-in for ExtendedAE's extended drive block entity: an ME drive with 20 cell bays.
package com.glodblock.github.extendedae.common;

import appeng.blockentity.storage.DriveBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileExDrive extends DriveBlockEntity {
    public TileExDrive(BlockPos pos, BlockState state) {
        super(EAESingletons.EX_DRIVE_ENTITY, pos, state, 20);
    }
}
