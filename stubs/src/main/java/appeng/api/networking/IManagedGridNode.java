// Stand-in for AE2's IManagedGridNode: a machine's handle on its grid node and that node's state.
package appeng.api.networking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IManagedGridNode {
    IManagedGridNode setFlags(GridFlags... flags);

    IManagedGridNode setIdlePowerUsage(double usage);

    void create(Level level, BlockPos pos);

    void destroy();

    IGridNode getNode();

    IGrid getGrid();

    boolean isReady();

    boolean isPowered();

    boolean hasGridBooted();

    boolean isActive();
}
