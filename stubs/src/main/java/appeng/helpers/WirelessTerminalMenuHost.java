// Stand-in for AE2's WirelessTerminalMenuHost: the menu host of a wireless terminal; its node is the linked grid's node while the terminal has power.
package appeng.helpers;

import appeng.api.networking.IGridNode;
import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.menu.ISubMenu;
import appeng.menu.locator.ItemMenuHostLocator;
import java.util.function.BiConsumer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class WirelessTerminalMenuHost<T extends WirelessTerminalItem> extends ItemMenuHost<T> {
    public WirelessTerminalMenuHost(T item, Player player, ItemMenuHostLocator locator, BiConsumer<Player, ISubMenu> returnToMainMenu) {
        super(item, player, locator);
    }

    public IGridNode getActionableNode() {
        ItemStack stack = getItemStack();
        if (!(stack.getItem() instanceof WirelessTerminalItem item) || item.getAECurrentPower(stack) <= 0) return null;
        return WirelessTerminalItem.findLinkedNode(stack, getPlayer());
    }
}
