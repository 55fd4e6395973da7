// Stand-in for ae2wtlib's AddTerminalEvent: adds a terminal kind to the universal terminal (handlers run at once).
package de.mari_023.ae2wtlib.api.registration;

import appeng.menu.ISubMenu;
import appeng.menu.locator.ItemMenuHostLocator;
import de.mari_023.ae2wtlib.api.gui.Icon;
import de.mari_023.ae2wtlib.api.terminal.ItemWT;
import de.mari_023.ae2wtlib.api.terminal.WTMenuHost;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

public class AddTerminalEvent {
    @FunctionalInterface
    public interface WTMenuHostFactory {
        WTMenuHost create(ItemWT item, Player player, ItemMenuHostLocator locator, BiConsumer<Player, ISubMenu> returnToMainMenu);
    }

    public static void register(Consumer<AddTerminalEvent> handler) {
        handler.accept(new AddTerminalEvent());
    }

    public Builder builder(String name, WTMenuHostFactory hostFactory, MenuType<?> menuType, ItemWT item, Icon icon) {
        return new Builder(name, hostFactory, menuType, item, icon);
    }

    public static final class Builder {
        private final String name;
        private final WTMenuHostFactory hostFactory;
        private final MenuType<?> menuType;
        private final ItemWT item;
        private final Icon icon;
        private String hotkeyName;

        private Builder(String name, WTMenuHostFactory hostFactory, MenuType<?> menuType, ItemWT item, Icon icon) {
            this.name = name;
            this.hostFactory = hostFactory;
            this.menuType = menuType;
            this.item = item;
            this.icon = icon;
            this.hotkeyName = name;
        }

        public Builder hotkeyName(String hotkeyName) {
            this.hotkeyName = hotkeyName;
            return this;
        }

        public WTDefinition addTerminal() {
            return WTDefinition.add(name, hostFactory, menuType, item, icon, hotkeyName);
        }
    }
}
