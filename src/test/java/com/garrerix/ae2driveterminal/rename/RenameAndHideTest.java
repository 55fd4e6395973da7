/*
 * Drives the real screens through a headless client: Frames renders each screen to a text list of
 * draws, Input sends clicks and keys, and Host ticks server and client so that menu actions reach
 * the drive block entities. The tests cover renaming a drive from the terminal heading and hiding
 * and renaming it from the plain and the extended drive screens. They also check that the hidden
 * flag is kept in NBT and that DriveNames applies its name rules. The host is started once for the
 * class, and each test builds its own TestWorld.
 */
package com.garrerix.ae2driveterminal.rename;

import static org.junit.jupiter.api.Assertions.*;

import appeng.blockentity.storage.DriveBlockEntity;
import appeng.client.gui.implementations.DriveScreen;
import appeng.core.definitions.AEBlocks;
import appeng.menu.AEBaseMenu;
import com.garrerix.ae2driveterminal.TestWorld;
import com.garrerix.ae2driveterminal.access.DriveNames;
import com.garrerix.ae2driveterminal.access.DriveTerminalVisibility;
import com.garrerix.ae2driveterminal.client.DriveRenameScreen;
import com.garrerix.ae2driveterminal.client.DriveSettingsScreen;
import com.garrerix.ae2driveterminal.client.DriveTerminalScreen;
import com.glodblock.github.extendedae.client.gui.GuiExDrive;
import com.glodblock.github.extendedae.common.EAESingletons;
import host.Frames;
import host.Host;
import host.Input;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RenameAndHideTest {
    /**
     * Drive positions one block east of and one block above the controller. The heading clicked
     * below, "ME Drive at 1, 64, 0", is the label the terminal draws for the EAST drive before it
     * has a name.
     */
    static final BlockPos EAST = TestWorld.CONTROLLER.relative(Direction.EAST), UP = TestWorld.CONTROLLER.relative(Direction.UP);

    @BeforeAll
    static void start() {
        TestWorld.start("extendedae");
    }

    /**
     * Renders one frame and returns it as text. Assertions search this text for draw lines such as
     * button(inactive) 133,81 76x20 "Done" and pass it as the failure message, so a failed check
     * prints the whole screen. click calls it so that Frames.last holds the current screen.
     */
    static String frame() {
        return Frames.render(0, 0);
    }

    static Object screen() {
        return Minecraft.getInstance().screen;
    }

    /**
     * Picks the first draw whose kind starts with kind, so "button" also matches
     * "button(inactive)", and whose text contains text. It then left-clicks two pixels inside that
     * draw's top-left corner. If nothing matches, the AssertionError lists a freshly rendered
     * frame.
     */
    static void click(String kind, String text) {
        frame();
        Draw d = Frames.last.draws.stream().filter(x -> x.kind().startsWith(kind) && x.text() != null && x.text().contains(text))
                .findFirst().orElseThrow(() -> new AssertionError(kind + " " + text + " not in\n" + frame()));
        Input.click(d.x() + 2, d.y() + 2, 0);
    }

    /**
     * Works only because drive block entities also implement DriveTerminalVisibility; for any
     * block entity that does not, the cast throws ClassCastException.
     */
    static boolean hidden(DriveBlockEntity drive) {
        return ((DriveTerminalVisibility) drive).ae2driveterminal$isHidden();
    }

    @Test
    void renameFromTerminalHeading() {
        var w = new TestWorld();
        var drive = w.drive(EAST);
        w.openTerminal();
        // A single click on the heading opens the rename screen only after a delay. One tick later
        // the terminal is still open; after five more ticks the rename screen is shown.
        click("text", "ME Drive at 1, 64, 0");
        Host.tick();
        assertInstanceOf(DriveTerminalScreen.class, screen(), "waits out the double-click window");
        Host.tick(5);
        assertInstanceOf(DriveRenameScreen.class, screen());
        // Three spaces count as a blank name, so Done is drawn inactive and Enter (GLFW key 257)
        // leaves the screen open without saving.
        Input.type("   ");
        assertTrue(frame().contains("button(inactive) 133,81 76x20 \"Done\""), frame());
        Input.key(257);
        assertInstanceOf(DriveRenameScreen.class, screen(), "a blank name is not saved");
        // Three Backspaces (259) clear the spaces. Of 65 typed characters the field accepts only
        // 64, which are drawn with a trailing underscore.
        for (int i = 0; i < 3; i++) Input.key(259);
        Input.type("x".repeat(65));
        assertTrue(frame().contains("textfield 133,61 160x12 \"" + "x".repeat(64) + "_\""), frame());
        click("button", "Cancel");
        assertInstanceOf(DriveTerminalScreen.class, screen());
        // Reopening needs the same six ticks. Escape (256) then returns to the terminal and drops
        // the typed name, since a tick later the server drive still has no custom name.
        click("text", "ME Drive at 1, 64, 0");
        Host.tick(6);
        Input.type("Main");
        Input.key(256);
        assertInstanceOf(DriveTerminalScreen.class, screen());
        Host.tick();
        assertFalse(drive.hasCustomName());
        click("text", "ME Drive at 1, 64, 0");
        Host.tick(6);
        Input.type("Main");
        // Enter saves the name. After one tick the server drive carries it, and the terminal
        // heading draws "Main" in place of the position label.
        Input.key(257);
        Host.tick();
        assertEquals("Main", drive.getCustomName().getString());
        assertTrue(frame().contains("text 114,35 #FF413F54 \"Main\""), frame());
    }

    @Test
    void hideAndRenameFromDriveScreens() {
        var w = new TestWorld();
        var drive = w.drive(EAST);
        var ex = w.drive(UP, EAESingletons.EX_DRIVE);
        // Runs the same flow on a plain ME drive and on an extended drive. The titles clip the
        // 34-character name differently: the settings screen shows "Extended drive for the" and
        // the extended drive screen shows "Extended drive for the net".
        hideAndRename(w, drive, DriveScreen.class, "Main", "Main Settings", "Main");
        hideAndRename(w, ex, GuiExDrive.class, "Extended drive for the nether ores",
                "Extended drive for the", "Extended drive for the net");
        // Both drives are hidden now, so the terminal's snapshot lists neither of them.
        w.openTerminal();
        assertEquals(0, w.clientMenu().snapshot.drives().size());

        // Round-trips the drive through NBT. A copy loaded from the full tag is hidden, while a
        // copy loaded after the ae2driveterminal:hidden key is removed is shown, so saved data
        // without the key counts as visible.
        CompoundTag tag = drive.saveWithoutMetadata(null);
        var loaded = (DriveBlockEntity) drive.getType().create(EAST, drive.getBlockState());
        loaded.loadWithComponents(tag, null);
        tag.remove("ae2driveterminal:hidden");
        var old = (DriveBlockEntity) drive.getType().create(EAST, drive.getBlockState());
        old.loadWithComponents(tag, null);
        assertTrue(hidden(loaded) && !hidden(old));
        // Reloading the live drive in place from its own save keeps it hidden; after ten ticks the
        // open terminal still lists nothing.
        drive.loadWithComponents(drive.saveWithoutMetadata(null), null);
        Host.tick(10);
        assertEquals(0, w.clientMenu().snapshot.drives().size());

        // Escape closes the terminal. Unticking the checkbox on the drive's settings screen makes
        // both the server drive and its client copy visible again, and the reopened terminal lists
        // the drive under its saved name.
        Input.key(256);
        Host.useBlock(w.player, EAST);
        Host.tick();
        click("icon", "COG");
        click("checkbox", "[x] Hide in Drive Terminal");
        Host.tick();
        assertFalse(hidden(drive) || hidden((DriveBlockEntity) Host.clientLevel(w.level).getBlockEntity(EAST)));
        Input.key(256);
        w.openTerminal();
        assertEquals("Main", w.clientMenu().snapshot.drives().getFirst().name());
    }

    /**
     * Opens the drive by using its block, then ticks the checkbox on the settings screen behind
     * the COG icon. A tick later the hidden flag must be set on both the server and the client
     * block entity. The drive is then renamed through the Rename Drive button, and the saved name
     * and the settings title are checked. The BACK tab must lead back to a screen of class screen
     * whose title shows title, and the closing Escape means the next call starts with no screen
     * open.
     */
    static void hideAndRename(TestWorld w, DriveBlockEntity drive, Class<?> screen, String name, String settingsTitle,
            String title) {
        Host.useBlock(w.player, drive.getBlockPos());
        Host.tick();
        assertInstanceOf(screen, screen());
        click("icon", "COG");
        assertInstanceOf(DriveSettingsScreen.class, screen());
        click("checkbox", "[ ] Hide in Drive Terminal");
        Host.tick();
        assertTrue(hidden(drive) && hidden((DriveBlockEntity) Host.clientLevel(w.level).getBlockEntity(drive.getBlockPos())));
        click("button", "Rename Drive");
        Input.type(name);
        click("button", "Done");
        Host.tick();
        assertEquals(name, drive.getCustomName().getString());
        assertTrue(frame().contains("text 133,43 #FF404040 \"" + settingsTitle + "\""), frame());
        click("tab", "BACK");
        assertInstanceOf(screen, screen());
        assertTrue(frame().contains("text 133,43 #FF404040 \"" + title + "\""), frame());
        Input.key(256);
    }

    @Test
    void driveNameRules() {
        // validate returns null for input it rejects: null, whitespace only, text containing the
        // section sign used for formatting codes, and more than 64 characters. Length is checked
        // before trimming: a space plus 64 x's is rejected even though it trims to 64, while "
        // Ores " is accepted and trimmed to "Ores".
        assertNull(DriveNames.validate(null));
        assertNull(DriveNames.validate(" \t "));
        assertNull(DriveNames.validate("a\u00a7cb"));
        assertNull(DriveNames.validate("x".repeat(65)));
        assertNull(DriveNames.validate(" " + "x".repeat(64)));
        assertEquals("x".repeat(64), DriveNames.validate("x".repeat(64)));
        assertEquals("Ores", DriveNames.validate("  Ores "));

        var w = new TestWorld();
        var drive = w.drive(EAST);
        // getName gives an empty string for an unnamed drive and cuts a longer name set directly
        // on the block entity to 64 characters, so 70 y's read back as 64.
        assertEquals("", DriveNames.getName(drive));
        drive.setName("y".repeat(70));
        assertEquals("y".repeat(64), DriveNames.getName(drive));

        // Three renames are refused and leave the name unchanged: one passed the client-side menu,
        // one a blank name, and one came from a player who may not build. Only the server menu of
        // a player allowed to build saves, trimming the name. Once Escape closes the screen, that
        // old menu no longer renames.
        Host.useBlock(w.player, EAST);
        Host.tick();
        var menu = (AEBaseMenu) w.player.containerMenu;
        DriveNames.rename((AEBaseMenu) Host.clientPlayer().containerMenu, drive, "Client");
        DriveNames.rename(menu, drive, "  ");
        w.player.setMayBuild(false);
        DriveNames.rename(menu, drive, "Visitor");
        assertEquals("y".repeat(64), DriveNames.getName(drive));
        w.player.setMayBuild(true);
        DriveNames.rename(menu, drive, " Ores ");
        assertEquals("Ores", DriveNames.getName(drive));
        Input.key(256);
        DriveNames.rename(menu, drive, "Closed");
        assertEquals("Ores", DriveNames.getName(drive));
    }
}
