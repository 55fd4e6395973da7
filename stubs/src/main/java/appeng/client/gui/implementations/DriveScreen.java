// Stand-in for AE2's DriveScreen: the ME drive's screen (style /screens/drive.json).
package appeng.client.gui.implementations;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.menu.implementations.DriveMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Adds no priority button, unlike AE2's drive screen.
 */
public class DriveScreen extends AEBaseScreen<DriveMenu> {
    public DriveScreen(DriveMenu menu, Inventory playerInventory, Component title, ScreenStyle style) {
        super(menu, playerInventory, title, style);
    }
}
