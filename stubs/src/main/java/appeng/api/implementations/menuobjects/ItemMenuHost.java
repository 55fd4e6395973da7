// Stand-in for AE2's ItemMenuHost: a menu host backed by an item stack in a player's inventory.
package appeng.api.implementations.menuobjects;

import appeng.menu.locator.ItemMenuHostLocator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemMenuHost<T extends Item> {
    private final Player player;
    private final ItemMenuHostLocator locator;

    public ItemMenuHost(T item, Player player, ItemMenuHostLocator locator) {
        this.player = player;
        this.locator = locator;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemStack() {
        return locator.locateItem(player);
    }
}
