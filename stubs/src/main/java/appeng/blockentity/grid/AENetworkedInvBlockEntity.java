// Stand-in for AE2's AENetworkedInvBlockEntity: a networked block entity with an item inventory saved in its tag.
package appeng.blockentity.grid;

import appeng.api.inventories.InternalInventory;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AENetworkedInvBlockEntity extends AENetworkedBlockEntity implements InternalInventoryHost {
    public AENetworkedInvBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract InternalInventory getInternalInventory();

    public void onChangeInventory(AppEngInternalInventory inv, int slot) {
        saveChanges();
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (getInternalInventory() instanceof AppEngInternalInventory inv) inv.writeToTag(tag, "inv");
    }

    @Override
    public void loadTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadTag(tag, registries);
        if (getInternalInventory() instanceof AppEngInternalInventory inv) inv.readFromTag(tag, "inv");
    }
}
