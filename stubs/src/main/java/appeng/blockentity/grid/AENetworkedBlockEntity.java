// Stand-in for AE2's AENetworkedBlockEntity: a block entity with one grid node, created when placed on the server.
package appeng.blockentity.grid;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.me.helpers.ManagedGridNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The node's state is neither saved to nor loaded from the tag here, unlike AE2.
 */
public class AENetworkedBlockEntity extends AEBaseBlockEntity implements IInWorldGridNodeHost {
    private final ManagedGridNode mainNode = new ManagedGridNode(this);

    public AENetworkedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public IManagedGridNode getMainNode() {
        return mainNode;
    }

    public IGridNode getGridNode(Direction dir) {
        return mainNode.getNode();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        mainNode.create(level, worldPosition);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        mainNode.destroy();
    }
}
