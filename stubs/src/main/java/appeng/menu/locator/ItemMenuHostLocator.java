// Stand-in for AE2's ItemMenuHostLocator: finds the stack of an item host; the host comes from the item's IMenuItem.getMenuHost.
package appeng.menu.locator;

import appeng.api.implementations.menuobjects.IMenuItem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface ItemMenuHostLocator extends MenuHostLocator {
    ItemStack locateItem(Player player);

    @Override
    default <T> T locate(Player player, Class<T> hostInterface) {
        ItemStack stack = locateItem(player);
        if (!stack.isEmpty() && stack.getItem() instanceof IMenuItem item) {
            Object host = item.getMenuHost(player, this, null);
            if (hostInterface.isInstance(host)) return hostInterface.cast(host);
        }
        return null;
    }
}
