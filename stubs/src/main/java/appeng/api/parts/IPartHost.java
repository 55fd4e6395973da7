// Stand-in for AE2's IPartHost: the block entity holding parts by side.
package appeng.api.parts;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IPartHost {
    IPart getPart(Direction side);

    BlockEntity getBlockEntity();

    void markForSave();
}
