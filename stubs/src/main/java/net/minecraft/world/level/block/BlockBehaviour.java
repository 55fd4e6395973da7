// Stand-in for Minecraft's BlockBehaviour: block properties and the empty-hand use hook.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    /**
     * Properties are not kept and strength below is ignored, where Minecraft sets hardness and
     * resistance.
     */
    protected BlockBehaviour(Properties properties) {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return state.getBlock().useWithoutItem(state, level, pos, player, hit);
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float hardness) {
            return this;
        }
    }
}
