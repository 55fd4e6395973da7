/*
 * Tests the wireless drive terminal item. Once linked and charged, it must open from the hand,
 * show the same drive list as the wired terminal, and change a drive's priority. It must stay open
 * but offline without power or link, and its tooltip must end with a description. The second test
 * calls the item's menu host directly to check which conditions make the host usable and which
 * only keep an open menu valid.
 */
package com.garrerix.ae2driveterminal.wireless;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.features.GridLinkables;
import appeng.api.ids.AEComponents;
import appeng.core.definitions.AEItems;
import appeng.menu.locator.MenuLocators;
import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.garrerix.ae2driveterminal.TestWorld;
import com.garrerix.ae2driveterminal.client.DriveTerminalScreen;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;
import host.Frames;
import host.Host;
import host.Input;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WirelessDriveTerminalTest {
    @BeforeAll
    static void start() {
        TestWorld.start();
    }

    /**
     * Builds a charged terminal: the handler registered for the item links the stack to the
     * controller position in the test world's dimension, and 1000 AE of energy are injected into
     * the stack.
     */
    static ItemStack linkedTerminal(TestWorld w) {
        var item = AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get();
        var stack = new ItemStack(item);
        GridLinkables.get(item).link(stack, w.level.dimension(), TestWorld.CONTROLLER);
        item.injectAEPower(stack, 1000, Actionable.MODULATE);
        return stack;
    }

    /**
     * Renders one frame and returns its draws as text for the contains checks below.
     */
    static String frame() {
        return Frames.render(0, 0);
    }

    @Test
    void linkOpenFromHandAndChangePriority() {
        var w = new TestWorld();
        // Two drives, one to the east holding a 1k cell with 10 diamonds and one empty to the
        // west, so the priority click below has to pick the right row.
        var drive = w.drive(TestWorld.CONTROLLER.relative(Direction.EAST), TestWorld.cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 10));
        w.drive(TestWorld.CONTROLLER.relative(Direction.WEST));
        w.openTerminal();
        // Keeps the wired terminal's drive list to compare with the wireless one; Escape (256)
        // then closes the wired terminal.
        var wired = w.clientMenu().snapshot.drives();
        Input.key(256);

        var stack = linkedTerminal(w);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Using the item in the main hand opens the drive terminal. On the server the menu has the
        // wireless menu type while showing the same drives.
        Host.useItem(w.player, InteractionHand.MAIN_HAND);
        Host.tick();
        assertInstanceOf(DriveTerminalScreen.class, Minecraft.getInstance().screen);
        assertSame(DriveTerminalMenu.WIRELESS_TYPE, w.serverMenu().getType());
        assertEquals(wired, w.clientMenu().snapshot.drives());
        assertTrue(frame().contains("\"Wireless Drive Terminal\""));
        // Each drive row draws its plus button from the 7x7 region at 0,94 of drive_rows.png. The
        // test takes these buttons in snapshot order and uses row to pick the one for the east
        // drive. After a tick the click has set that drive's priority to 1 on the server and in
        // the client snapshot.
        var plus = Frames.last.draws.stream().filter(d -> d.text() != null && d.text().endsWith("drive_rows.png@0,94 7x7")).toList();
        int row = wired.get(0).position().equals(drive.getBlockPos()) ? 0 : 1;
        Input.click(plus.get(row).x() + 2, plus.get(row).y() + 2, 0);
        Host.tick();
        assertEquals(1, drive.getPriority());
        assertEquals(1, w.clientMenu().snapshot.drives().get(row).priority());

        // Emptying the stack's stored energy does not close the screen; after three ticks the
        // snapshot reports not operational and the screen draws "Offline".
        stack.set(AEComponents.STORED_ENERGY, 0.0);
        Host.tick(3);
        assertInstanceOf(DriveTerminalScreen.class, Minecraft.getInstance().screen, "stays open without power");
        assertFalse(w.clientMenu().snapshot.operational());
        assertTrue(frame().contains("\"Offline\""));
        Input.key(256);

        // An unlinked terminal in inventory slot 9 still opens from the inventory, since
        // openFromInventory returns true, but its terminal is offline from the start.
        var unlinked = new ItemStack(AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get());
        w.player.getInventory().setItem(9, unlinked);
        assertTrue(unlinked.getItem() instanceof WirelessDriveTerminalItem item
                && item.openFromInventory(w.player, MenuLocators.forInventorySlot(9), false));
        Host.tick(3);
        assertInstanceOf(DriveTerminalScreen.class, Minecraft.getInstance().screen);
        assertFalse(w.clientMenu().snapshot.operational());

        // The tooltip has more than one line and ends with the description.
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        assertTrue(lines.size() > 1);
        assertEquals("Shows every ME Drive on the linked network.", lines.getLast().getString());
    }

    @Test
    void hostIsUsableOnlyForItsPlayerWithLinkPowerAndActiveNetwork() {
        var w = new TestWorld();
        var stack = linkedTerminal(w);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        var item = (WirelessDriveTerminalItem) stack.getItem();
        // The host is built for the holder through the main-hand locator; other is a second player
        // standing at 0, 64, 5.
        var host = (WirelessDriveTerminalMenuHost) item.getMenuHost(w.player, MenuLocators.forHand(w.player, InteractionHand.MAIN_HAND), null);
        var other = Host.addOtherPlayer(w.level, 0, 64, 5);
        // For the holder, with a linked and charged stack and a powered controller, the host is
        // usable, its menu is valid and its grid is the controller's grid. For the other player it
        // is neither usable nor valid.
        assertTrue(host.isDriveTerminalUsable(w.player) && host.isDriveTerminalMenuValid(w.player));
        assertSame(w.controller.getMainNode().getGrid(), host.getDriveTerminalGrid());
        assertFalse(host.isDriveTerminalUsable(other) || host.isDriveTerminalMenuValid(other));

        // With the controller drained, the host is no longer usable and reports no grid, yet an
        // open menu stays valid. Power is restored before the next case.
        w.controller.setAECurrentPower(0);
        assertFalse(host.isDriveTerminalUsable(w.player));
        assertNull(host.getDriveTerminalGrid());
        assertTrue(host.isDriveTerminalMenuValid(w.player));
        w.controller.setAECurrentPower(1000);

        // Each of these cases makes the host unusable while its menu stays valid for the holder:
        // an empty stack, a link to 0, 80, 0, where the test places nothing, and no link at all.
        stack.set(AEComponents.STORED_ENERGY, 0.0);
        assertFalse(host.isDriveTerminalUsable(w.player));
        item.injectAEPower(stack, 1000, Actionable.MODULATE);
        GridLinkables.get(item).link(stack, w.level.dimension(), new net.minecraft.core.BlockPos(0, 80, 0));
        assertFalse(host.isDriveTerminalUsable(w.player));
        GridLinkables.get(item).unlink(stack);
        assertFalse(host.isDriveTerminalUsable(w.player));
        assertTrue(host.isDriveTerminalMenuValid(w.player));
    }
}
