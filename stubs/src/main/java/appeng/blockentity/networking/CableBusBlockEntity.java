// Stand-in for AE2's cable bus block entity: one cable grid node plus a part per side; parts are saved by item id.
package appeng.blockentity.networking;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.IPartItem;
import appeng.me.helpers.ManagedGridNode;
import host.Host;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BlockBehaviour;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * AE2 keeps the cable and parts in a separate bus container, with a cable in the centre position,
 * while here a map holds at most one part per side and the block is private to this class.
 */
public class CableBusBlockEntity extends BlockEntity implements IPartHost, IInWorldGridNodeHost {
    public static final Block BLOCK = new CableBusBlock();
    public static final BlockEntityType<CableBusBlockEntity> TYPE =
            BlockEntityType.Builder.of(CableBusBlockEntity::new, BLOCK).build(null);

    private final Map<Direction, IPart> parts = new EnumMap<>(Direction.class);
    private final ManagedGridNode cableNode = new ManagedGridNode(this);

    public CableBusBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    @Override
    public IPart getPart(Direction side) {
        return parts.get(side);
    }

    @Override
    public IGridNode getGridNode(Direction dir) {
        return cableNode.getNode();
    }

    /**
     * Takes no player, unlike AE2's addPart, and returns null when the side is already taken.
     */
    public <P extends IPart> P addPart(IPartItem<P> item, Direction side) {
        if (parts.containsKey(side)) return null;
        P part = item.createPart();
        attach(side, part);
        setChanged();
        if (level != null && !level.isClientSide()) Host.refreshTwin(this);
        return part;
    }

    private void attach(Direction side, IPart part) {
        part.setPartHostInfo(side, this, this);
        parts.put(side, part);
        if (level != null) part.addToWorld();
    }

    public boolean use(Player player, Direction side, Vec3 hit) {
        IPart part = parts.get(side);
        return part != null && part.onUseWithoutItem(player, hit);
    }

    @Override
    public void onLoad() {
        if (!level.isClientSide()) cableNode.create(level, worldPosition);
        parts.values().forEach(IPart::addToWorld);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        parts.values().forEach(IPart::removeFromWorld);
        cableNode.destroy();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        parts.forEach((side, part) -> {
            CompoundTag p = new CompoundTag();
            p.putString("id", BuiltInRegistries.ITEM.getKey(part.getPartItem().asItem()).toString());
            part.writeToNBT(p, registries);
            tag.put(side.getName(), p);
        });
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        for (Direction side : Direction.values()) {
            IPart old = parts.get(side);
            if (!tag.contains(side.getName())) {
                if (old != null) parts.remove(side).removeFromWorld();
                continue;
            }
            CompoundTag p = tag.getCompound(side.getName());
            Object item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(p.getString("id")));
            if (old == null || old.getPartItem() != item) {
                if (old != null) parts.remove(side).removeFromWorld();
                attach(side, ((IPartItem<?>) item).createPart());
            }
            parts.get(side).readFromNBT(p, registries);
        }
    }

    private static final class CableBusBlock extends Block implements EntityBlock {
        CableBusBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new CableBusBlockEntity(pos, state);
        }
    }
}
