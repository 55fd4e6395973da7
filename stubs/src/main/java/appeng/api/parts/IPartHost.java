// Stand-in for AE2's IPartHost: the block entity holding parts by side.
package appeng.api.parts;

import net.minecraft.core.Direction;

public interface IPartHost {
    IPart getPart(Direction side);
}
