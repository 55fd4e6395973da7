// Stand-in for AE2's ControllerBlockEntity: a grid node holding the grid's energy (settable).
package appeng.blockentity.networking;

import appeng.api.networking.energy.IAEPowerStorage;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class ControllerBlockEntity extends AENetworkedBlockEntity implements IAEPowerStorage {
    private double energy;

    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlocks.CONTROLLER_ENTITY, pos, state);
    }

    public double getAECurrentPower() {
        return energy;
    }

    /**
     * Clamped at zero only, while AE2's controller caps its stored power at a fixed maximum.
     */
    public void setAECurrentPower(double power) {
        energy = Math.max(0, power);
        saveChanges();
    }

    @Override
    public void loadTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadTag(tag, registries);
        energy = tag.getDouble("energy");
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("energy", energy);
    }
}
