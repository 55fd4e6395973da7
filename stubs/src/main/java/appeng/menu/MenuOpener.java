// Stand-in for AE2's MenuOpener: builds the server menu and its client twin from the locator's hosts and opens the screen.
package appeng.menu;

import appeng.init.client.InitScreens;
import appeng.menu.locator.MenuHostLocator;
import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuOpener {
    public static boolean open(MenuType<?> type, Player player, MenuHostLocator locator) {
        if (player.level().isClientSide()) return false;
        Object host = locator.locate(player, type.hostClass);
        if (host == null) return false;
        Host.closeContainer(player);
        int id = ++player.containerCounter;
        AbstractContainerMenu menu = type.create(id, player.getInventory(), host);
        player.containerMenu = menu;
        player.inventoryMenu.broadcastChanges();
        // Unlike vanilla, where the server sends an open-screen packet and the client builds its
        // own menu, this stub builds the client menu here from the twin player and sets the screen
        // directly.
        Player client = player.twin;
        if (client != null) {
            Object clientHost = locator.locate(client, type.hostClass);
            if (clientHost == null) throw new IllegalStateException("No client host for " + type + " via " + locator);
            AbstractContainerMenu clientMenu = type.create(id, client.getInventory(), clientHost);
            menu.twin = clientMenu;
            clientMenu.twin = menu;
            client.containerMenu = clientMenu;
            menu.broadcastChanges();
            Component title = type.title(host);
            Minecraft.getInstance().setScreen(InitScreens.createScreen(type, clientMenu, client.getInventory(), title));
        }
        return true;
    }
}
