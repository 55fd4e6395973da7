// Stand-in for AE2's IInWorldGridNodeHost: something in the world that exposes grid nodes by side.
package appeng.api.networking;

import net.minecraft.core.Direction;

public interface IInWorldGridNodeHost {
    IGridNode getGridNode(Direction dir);
}
