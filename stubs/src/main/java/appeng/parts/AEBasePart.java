// Stand-in for AE2's AEBasePart: a part with its own managed grid node, placed on a cable bus side.
package appeng.parts;

import appeng.api.networking.IManagedGridNode;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.IPartItem;
import appeng.api.parts.IPartModel;
import appeng.me.helpers.ManagedGridNode;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public abstract class AEBasePart implements IPart {
    private final IPartItem<?> partItem;
    private final ManagedGridNode mainNode;
    private IPartHost host;
    private BlockEntity blockEntity;
    private Direction side;

    public AEBasePart(IPartItem<?> partItem) {
        this.partItem = partItem;
        this.mainNode = new ManagedGridNode(this);
    }

    public IManagedGridNode getMainNode() {
        return mainNode;
    }

    @Override
    public IPartItem<?> getPartItem() {
        return partItem;
    }

    public IPartHost getHost() {
        return host;
    }

    @Override
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public Direction getSide() {
        return side;
    }

    public boolean isClientSide() {
        return blockEntity == null || blockEntity.getLevel() == null || blockEntity.getLevel().isClientSide();
    }

    @Override
    public void setPartHostInfo(Direction side, IPartHost host, BlockEntity blockEntity) {
        this.side = side;
        this.host = host;
        this.blockEntity = blockEntity;
    }

    @Override
    public void addToWorld() {
        if (!isClientSide()) mainNode.create(blockEntity.getLevel(), blockEntity.getBlockPos());
    }

    @Override
    public void removeFromWorld() {
        mainNode.destroy();
    }

    @Override
    public boolean onUseWithoutItem(Player player, Vec3 pos) {
        return false;
    }

    @Override
    public IPartModel getStaticModels() {
        return List::of;
    }
}
