// Stand-in for AE2's AEBaseEntityBlock: a block that makes its block entity and hands the server ticker to its type.
package appeng.block;

import appeng.api.orientation.IOrientationStrategy;
import appeng.api.orientation.OrientationStrategies;
import appeng.blockentity.AEBaseBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BlockBehaviour;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AEBaseEntityBlock<T extends AEBaseBlockEntity> extends Block implements EntityBlock {
    private BlockEntityType<T> blockEntityType;

    public AEBaseEntityBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Sets only the strength, while AE2 also gives a metal sound, map colour and higher explosion
     * resistance.
     */
    public static BlockBehaviour.Properties metalProps() {
        return BlockBehaviour.Properties.of().strength(2.2f);
    }

    public IOrientationStrategy getOrientationStrategy() {
        return OrientationStrategies.none();
    }

    /**
     * The class argument is ignored here.
     */
    public void setBlockEntity(Class<T> blockEntityClass, BlockEntityType<T> type, BlockEntityTicker<T> clientTicker,
            BlockEntityTicker<T> serverTicker) {
        this.blockEntityType = type;
        type.setTickers(clientTicker, serverTicker);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityType == null ? null : blockEntityType.create(pos, state);
    }
}
