/*
 * Drives the terminal screen with simulated mouse and key input and checks the drives that result.
 * It covers moving cells between bays and the player inventory, editing a drive's priority from
 * its row heading, which group of bay slots is active for the current layout, and the server's
 * parsing of priority requests. config() rewrites one key in a generated TOML file and reloads the
 * matching spec, so a test can change a server or client setting partway through. restore() puts
 * every setting it touches back after each test.
 */
package com.garrerix.ae2driveterminal;

import static org.junit.jupiter.api.Assertions.*;

import appeng.core.definitions.AEItems;
import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;
import com.glodblock.github.extendedae.common.EAESingletons;
import host.Frames;
import host.Host;
import host.Input;
import host.Settings;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// 427x240 window: bay i of row 0 at (123 + 18i, 62), inventory slot 9 at (132, 189), hotbar 8 at (276, 247);
// row 0's "-" at (248, 39), "P: n" at (267, 39), "+" at (289, 39).
class CellsAndPriorityTest {
    static final BlockPos EAST = TestWorld.CONTROLLER.relative(Direction.EAST);

    @BeforeAll
    static void start() {
        // ExtendedAE is marked loaded because one test places EX_DRIVE extended drives.
        TestWorld.start("extendedae");
    }

    /**
     * The key is used as a regex, so "allow_\\w+" rewrites every allow_ key at once. (?m) anchors
     * ^ and $ per line, and $1 keeps the key with its " = " while the rest of the line becomes
     * value's toString, e.g. "priority_step = 1000". The file is reloaded into COMMON_SPEC or
     * CLIENT_SPEC by type.
     */
    static void config(String type, String key, Object value) throws Exception {
        var file = Settings.gameDir.resolve("config/ae2driveterminal-" + type + ".toml");
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
        (type.equals("common") ? DriveTerminalConfig.COMMON_SPEC : DriveTerminalConfig.CLIENT_SPEC).load(file);
    }

    @AfterEach
    void restore() throws Exception {
        // Resets shift and the permission and step settings, so one test's changes do not leak
        // into the next.
        Input.shift = false;
        config("common", "allow_\\w+", true);
        config("common", "priority_step", 1);
    }

    @Test
    void cellsMoveBetweenBaysAndInventory() throws Exception {
        var world = new TestWorld();
        // One 1k cell holding 10 diamonds, in bay 0 of the drive east of the controller.
        var bays = world.drive(EAST, TestWorld.cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 10)).getInternalInventory();
        var inv = world.player.getInventory();
        inv.setItem(9, new ItemStack(Items.DIAMOND, 5));
        inv.setItem(10, new ItemStack(AEItems.ITEM_CELL_4K));
        world.openTerminal();
        // With an empty hand, clicking bay 0 lifts the cell out of the drive and onto the cursor.
        Input.click(123, 62, 0);
        assertTrue(bays.getStackInSlot(0).isEmpty());
        assertEquals("1 ae2:item_storage_cell_1k", world.clientMenu().getCarried().toString());
        // x=177 is 123 + 18·3, bay 3, so the carried cell lands there.
        Input.click(177, 62, 0);
        assertTrue(bays.getStackInSlot(3).is(AEItems.ITEM_CELL_1K));
        Input.click(132, 151, 0);
        Input.click(123, 62, 0);
        assertTrue(bays.getStackInSlot(0).isEmpty());
        // The diamonds picked up from the inventory are refused by the empty bay: the bay stays
        // empty and the cursor still holds all 5.
        assertEquals("5 minecraft:diamond", world.clientMenu().getCarried().toString());
        Input.click(132, 151, 0);
        // With shift held, the bay 3 cell goes to the player's inventory (slot 8, as asserted),
        // and the 4k cell one slot to the right of the diamonds goes into the first free bay, bay
        // 0.
        Input.shift = true;
        Input.click(177, 62, 0);
        Input.click(150, 151, 0);
        assertTrue(bays.getStackInSlot(3).isEmpty());
        assertTrue(bays.getStackInSlot(0).is(AEItems.ITEM_CELL_4K));
        assertTrue(inv.getItem(8).is(AEItems.ITEM_CELL_1K) && inv.getItem(10).isEmpty());
        Host.tick(10);
        String frame = Frames.render(0, 0);
        // The rendered frame must show both moves: the 4k cell in a bay and the 1k cell in the
        // hotbar.
        assertTrue(frame.contains("item 115,54 16x16 \"1 ae2:item_storage_cell_4k\"")
                && frame.contains("item 268,201 16x16 \"1 ae2:item_storage_cell_1k\""), frame);

        // With cell access switched off, plain clicks and shift-clicks on bays and on the hotbar
        // cell change nothing: both stay where they were and the server cursor stays empty.
        config("common", "allow_cell_access", false);
        Host.tick();
        Input.click(123, 62, 0);
        Input.click(276, 209, 0);
        Input.click(141, 62, 0);
        Input.click(276, 209, 0);
        Input.shift = true;
        Input.click(276, 209, 0);
        Input.click(123, 62, 0);
        assertTrue(bays.getStackInSlot(0).is(AEItems.ITEM_CELL_4K) && bays.getStackInSlot(1).isEmpty());
        assertTrue(inv.getItem(8).is(AEItems.ITEM_CELL_1K) && world.serverMenu().getCarried().isEmpty());
    }

    @Test
    void priorityChangesFromTheHeading() throws Exception {
        var world = new TestWorld();
        var drive = world.drive(EAST);
        world.openTerminal();
        // With the default step of 1, two "+" clicks and one "-" click leave priority 1.
        Input.click(289, 39, 0);
        Input.click(289, 39, 0);
        Input.click(248, 39, 0);
        assertEquals(1, drive.getPriority());
        Host.tick();
        assertTrue(Frames.render(0, 0).contains("text 255,36 #FF878FA5 \"P: 1\""));
        Input.click(267, 39, 0);
        Input.type("-42");
        // While editing, the typed text is drawn in a filled field in place of the "P: n" label.
        assertTrue(Frames.render(0, 0).contains("fill 253,35 29x8 #FFACE9FF\ntext 258,36 #FF413F54 \"-42\""));
        // GLFW key 257 is Enter, which commits the typed value.
        Input.key(257);
        assertEquals(-42, drive.getPriority());
        Input.click(267, 39, 0);
        // 259 is Backspace. The "-" typed after a digit is not kept, so the field ends as "73",
        // and clicking outside the field commits it.
        Input.key(259);
        Input.type("7-5");
        Input.key(259);
        Input.type("3");
        Input.click(200, 100, 0);
        assertEquals(73, drive.getPriority());
        Input.click(267, 39, 0);
        // Delete (261) then Enter, a lone "-" then Enter, and "9" then Escape (256) each leave the
        // priority at 73. Escape ends the edit without closing the screen.
        Input.key(261);
        Input.key(257);
        Input.click(267, 39, 0);
        Input.type("-");
        Input.key(257);
        Input.click(267, 39, 0);
        Input.type("9");
        Input.key(256);
        assertEquals(73, drive.getPriority());
        assertNotNull(Minecraft.getInstance().screen);
        // With a step of 1000, one "+" gives 73 + 1000 = 1073.
        config("common", "priority_step", 1000);
        Input.click(289, 39, 0);
        assertEquals(1073, drive.getPriority());

        // With editing switched off, the buttons, the text field and even direct client menu calls
        // all leave the priority unchanged.
        config("common", "allow_priority_editing", false);
        Host.tick();
        Input.click(289, 39, 0);
        Input.click(248, 39, 0);
        Input.click(267, 39, 0);
        assertFalse(Frames.render(0, 0).contains("fill 253,35 29x8"));
        Input.type("5");
        Input.key(257);
        world.clientMenu().setDrivePriority(0, 5);
        world.clientMenu().increaseDrivePriority(0);
        assertEquals(1073, drive.getPriority());
    }

    /**
     * Slots are grouped 20 per layout group. Row r owns r+1 groups, one per possible count of
     * extended drives before it, and rows before it own r(r+1)/2 groups. For example, row 2 with
     * one extended drive before it, cell 19 gives index (3 + 1)·20 + 19 = 99.
     */
    static boolean active(DriveTerminalMenu menu, int row, int extendedBefore, int cell) {
        return menu.slots.get((row * (row + 1) / 2 + extendedBefore) * 20 + cell).isActive();
    }

    @Test
    void onlyTheSlotGroupOfTheCurrentLayoutIsActive() {
        var world = new TestWorld();
        world.drive(TestWorld.CONTROLLER.relative(Direction.WEST));
        world.drive(TestWorld.CONTROLLER.relative(Direction.DOWN), EAESingletons.EX_DRIVE);
        world.drive(TestWorld.CONTROLLER.relative(Direction.NORTH), EAESingletons.EX_DRIVE);
        world.drive(TestWorld.CONTROLLER.relative(Direction.UP));
        world.openTerminal();
        // Server and client menus must agree on which slots are active for the same offset.
        for (var menu : new DriveTerminalMenu[] {world.serverMenu(), world.clientMenu()}) {
            menu.visibleDriveOffset = 0;
            assertTrue(active(menu, 0, 0, 9) && active(menu, 1, 0, 0) && active(menu, 1, 0, 19));
            assertFalse(active(menu, 0, 0, 10) || active(menu, 1, 1, 0) || active(menu, 2, 1, 0));
            menu.visibleDriveOffset = 1;
            assertTrue(active(menu, 0, 0, 19) && active(menu, 1, 1, 9));
            assertFalse(active(menu, 1, 1, 10) || active(menu, 1, 0, 0));
        }
        // The offset and row count are changed through the client menu, and after one tick both
        // sides must show the five-row layout.
        world.clientMenu().setVisibleDriveOffset(0);
        world.clientMenu().setVisibleDriveRows(5);
        Host.tick();
        for (var menu : new DriveTerminalMenu[] {world.serverMenu(), world.clientMenu()}) {
            assertTrue(active(menu, 2, 1, 19) && active(menu, 3, 2, 9));
            assertFalse(active(menu, 2, 0, 0) || active(menu, 3, 2, 10) || active(menu, 3, 1, 0));
        }
    }

    @Test
    void priorityRequestsAreParsedAndHeldToTheIntRange() throws Exception {
        var world = new TestWorld();
        var drive = world.drive(EAST);
        world.openTerminal();
        var menu = world.serverMenu();
        // The request handler is private, so it is reached by reflection. Requests take the form
        // "drive:priority".
        var request = DriveTerminalMenu.class.getDeclaredMethod("setDrivePriorityRequest", String.class);
        request.setAccessible(true);
        // Null, missing or extra fields, non-numbers, a value past Integer.MAX_VALUE, drive
        // indexes 1 and -1 with only one drive present, and a 23-digit zero-padded number are all
        // rejected, so the priority stays 0.
        for (String bad : new String[] {null, "0:", ":5", "0:1:2", "a:5", "0:x", "0:2147483648", "1:5", "-1:5",
                "0:00000000000000000000005"}) {
            request.invoke(menu, bad);
        }
        assertEquals(0, drive.getPriority());
        request.invoke(menu, "0:2147483647");
        // Stepping up from Integer.MAX_VALUE holds at the maximum rather than wrapping.
        menu.increaseDrivePriority(0);
        assertEquals(Integer.MAX_VALUE, drive.getPriority());
        config("common", "priority_step", 1_000_000);
        request.invoke(menu, "0:-2147483000");
        // -2147483000 - 1,000,000 = -2148483000 is below Integer.MIN_VALUE, so the result is held
        // at the minimum.
        menu.decreaseDrivePriority(0);
        assertEquals(Integer.MIN_VALUE, drive.getPriority());
        // Index 5 names no drive, so nothing changes.
        menu.increaseDrivePriority(5);
        assertEquals(Integer.MIN_VALUE, drive.getPriority());
    }
}
