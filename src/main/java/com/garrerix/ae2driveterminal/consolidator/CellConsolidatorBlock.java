/*
 * Places a Cell Consolidator that faces one of four horizontal directions and is backed by
 * CellConsolidatorBlockEntity. An empty-handed use opens CellConsolidatorMenu on the server only,
 * located through the block entity at the clicked position.
 */
package com.garrerix.ae2driveterminal.consolidator;

import appeng.api.orientation.IOrientationStrategy;
import appeng.api.orientation.OrientationStrategies;
import appeng.block.AEBaseEntityBlock;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocators;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class CellConsolidatorBlock extends AEBaseEntityBlock<CellConsolidatorBlockEntity> {
    public CellConsolidatorBlock() {
        super(metalProps());
    }

    @Override
    public IOrientationStrategy getOrientationStrategy() {
        return OrientationStrategies.horizontalFacing();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Menus are opened only on the server, which then syncs them to the client.
        if (!level.isClientSide()) {
            MenuOpener.open(CellConsolidatorMenu.TYPE, player, MenuLocators.forBlockEntity(level.getBlockEntity(pos)));
        }
        // sidedSuccess gives a success result on both sides, so the client plays the arm swing
        // even though it opens nothing itself.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
