// Stand-in for AE2's DriveBlockEntity: an ME drive with cell bays (10), a priority and cached cell inventories; powered while its node is active (needs a channel).
package appeng.blockentity.storage;

import appeng.api.inventories.InternalInventory;
import appeng.api.networking.GridFlags;
import appeng.api.storage.ISaveProvider;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.StorageCell;
import appeng.blockentity.grid.AENetworkedInvBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.filter.IAEItemFilter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DriveBlockEntity extends AENetworkedInvBlockEntity implements ISaveProvider {
    private final AppEngInternalInventory inv;
    private final ItemStack[] cachedStacks;
    private final StorageCell[] cachedCells;
    private int priority;

    public DriveBlockEntity(BlockPos pos, BlockState state) {
        this(AEBlocks.DRIVE_ENTITY, pos, state, 10);
    }

    protected DriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int bays) {
        super(type, pos, state);
        inv = new AppEngInternalInventory(this, bays, 1);
        inv.setFilter(new IAEItemFilter() {
            public boolean allowInsert(InternalInventory i, int slot, ItemStack stack) {
                return StorageCells.isCellHandled(stack);
            }
        });
        cachedStacks = new ItemStack[bays];
        cachedCells = new StorageCell[bays];
        // Only the channel flag is set, while AE2's drive also adds itself to the node as a
        // storage provider service.
        getMainNode().setFlags(GridFlags.REQUIRE_CHANNEL);
    }

    public InternalInventory getInternalInventory() {
        return inv;
    }

    public int getCellCount() {
        return inv.size();
    }

    public StorageCell getOriginalCellInventory(int slot) {
        ItemStack stack = inv.getStackInSlot(slot);
        if (stack.isEmpty()) return null;
        if (cachedStacks[slot] != stack) {
            cachedStacks[slot] = stack;
            cachedCells[slot] = StorageCells.getCellInventory(stack, this);
        }
        return cachedCells[slot];
    }

    public boolean isPowered() {
        return getMainNode().isActive();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        saveChanges();
    }

    @Override
    public void loadTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadTag(tag, registries);
        priority = tag.getInt("priority");
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("priority", priority);
    }
}
