// Stand-in for AE2's IPart: a part attached to one side of a cable bus.
package appeng.api.parts;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface IPart {
    IPartItem<?> getPartItem();

    BlockEntity getBlockEntity();

    Direction getSide();

    void setPartHostInfo(Direction side, IPartHost host, BlockEntity blockEntity);

    void addToWorld();

    void removeFromWorld();

    boolean onUseWithoutItem(Player player, Vec3 pos);

    IPartModel getStaticModels();

    default void writeToNBT(CompoundTag tag, HolderLookup.Provider registries) {
    }

    default void readFromNBT(CompoundTag tag, HolderLookup.Provider registries) {
    }
}
