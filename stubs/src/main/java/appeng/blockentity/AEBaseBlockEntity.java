// Stand-in for AE2's AEBaseBlockEntity: custom name, save marking, client twin updates and tag loading.
package appeng.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AEBaseBlockEntity extends BlockEntity {
    private String customName;

    public AEBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Empty here, while AE2 records the item for the block entity type.
     */
    public static void registerBlockEntityItem(BlockEntityType<?> type, Item item) {
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName == null ? null : Component.literal(customName);
    }

    public void setName(String name) {
        customName = name == null || name.isEmpty() ? null : name;
    }

    public void saveChanges() {
        setChanged();
    }

    /**
     * Refreshes the host's twin on the server only, in place of AE2's block update to clients.
     */
    public void markForUpdate() {
        if (level != null && !level.isClientSide()) host.Host.refreshTwin(this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        loadTag(tag, registries);
    }

    public void loadTag(CompoundTag tag, HolderLookup.Provider registries) {
        customName = tag.contains("customName") ? tag.getString("customName") : null;
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (customName != null) tag.putString("customName", customName);
    }
}
