// Stand-in for AE2's InitScreens: screen factories + styles by menu type, and building the screen for an opened menu.
package appeng.init.client;

import appeng.client.gui.implementations.DriveScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.menu.AEBaseMenu;
import appeng.menu.implementations.DriveMenu;
import com.glodblock.github.extendedae.client.gui.GuiExDrive;
import com.glodblock.github.extendedae.container.ContainerExDrive;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class InitScreens {
    public interface StyledScreenFactory<M, U extends Screen> {
        U create(M menu, Inventory playerInventory, Component title, ScreenStyle style);
    }

    private record Entry(StyledScreenFactory<?, ?> factory, ScreenStyle style) {}

    private static final Map<MenuType<?>, Entry> SCREENS = new HashMap<>();

    public static <M extends AEBaseMenu, U extends Screen> void register(RegisterMenuScreensEvent event, MenuType<M> type,
            StyledScreenFactory<M, U> factory, String stylePath) {
        // The event argument is unused and the factory is only kept in this map; AE2 registers the
        // screen factory with the event.
        SCREENS.put(type, new Entry(factory, ScreenStyle.load(stylePath)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen createScreen(MenuType<?> type, AbstractContainerMenu menu, Inventory playerInventory, Component title) {
        Entry e = SCREENS.get(type);
        if (e != null) return ((StyledScreenFactory) e.factory()).create(menu, playerInventory, title, e.style());
        if (menu instanceof ContainerExDrive m) return new GuiExDrive(m, playerInventory, title, ScreenStyle.load("/screens/ex_drive.json"));
        if (menu instanceof DriveMenu m) return new DriveScreen(m, playerInventory, title, ScreenStyle.load("/screens/drive.json"));
        throw new IllegalStateException("No screen registered for menu type " + type);
    }
}
