// Stand-in for AE2's IMenuItem: an item that hosts a menu.
package appeng.api.implementations.menuobjects;

import appeng.menu.locator.ItemMenuHostLocator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

public interface IMenuItem {
    @Nullable
    ItemMenuHost<?> getMenuHost(Player player, ItemMenuHostLocator locator, @Nullable BlockHitResult hitResult);
}
