/*
 * Checks the Drive Terminal's settings: the filter checkboxes on its screen, capacity bars,
 * fill-level borders and values read from the common and client config files. world builds a grid
 * with a normal drive, an extended drive and a nether drive, then opens the terminal. edit
 * rewrites a config file in the temporary game folder and reloads it, so later ticks use the new
 * value.
 */
package com.garrerix.ae2driveterminal.overview;

import static com.garrerix.ae2driveterminal.TestWorld.cell;
import static org.junit.jupiter.api.Assertions.*;

import appeng.core.definitions.AEItems;
import com.garrerix.ae2driveterminal.TestWorld;
import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.glodblock.github.extendedae.common.EAESingletons;
import host.*;
import java.nio.file.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class TerminalSettingsTest {
    @BeforeAll
    static void start() {
        TestWorld.start("extendedae");
    }

    static TestWorld world() {
        var w = new TestWorld();
        w.drive(new BlockPos(-1, 64, 0), cell(AEItems.ITEM_CELL_1K, Items.COBBLESTONE, 8192), new ItemStack(AEItems.ITEM_CELL_1K));
        w.drive(new BlockPos(0, 65, 0), EAESingletons.EX_DRIVE, cell(AEItems.ITEM_CELL_1K, Items.COBBLESTONE, 100));
        DriveOverviewTest.linked(w, Host.nether(), new BlockPos(5, 70, 5));
        w.openTerminal();
        return w;
    }

    static String frame() {
        Host.tick();
        return Frames.render(0, 0);
    }

    /**
     * The text to replace must appear in the file exactly as given, or nothing changes.
     */
    static void edit(String type, String from, String to) throws Exception {
        Path p = Settings.gameDir.resolve("config/ae2driveterminal-" + type + ".toml");
        Files.writeString(p, Files.readString(p).replace(from, to));
        Loader.loadConfigs();
    }

    @Test
    void settingsFilterBorderBarsAndSurviveRestart() throws Exception {
        world();
        assertTrue(frame().contains("\"Drives: 3\""));
        Input.click(94, 48, 0);
        Input.click(140, 67, 0);
        Input.click(140, 83, 0);
        Input.click(140, 99, 0);
        // The three clicks turn off extended drives and other dimensions, and turn the third
        // option on.
        assertTrue(frame().contains("[ ] Show extended drives\"\ncheckbox 133,77 160x14 \"[ ] Show other dimensions\"\ncheckbox 133,93 160x14 \"[x] Show"));
        Input.click(286, 38, 0);
        String before = frame();
        assertTrue(before.contains("\"Drives: 1\"") && !before.contains("Ex. ME") && before.contains("fill 115,54 16x1 #FFFF4155"), before);

        // Reloading configs and building a new world must give the same frame, so the screen's
        // choices were kept.
        Loader.loadConfigs();
        var w = world();
        assertEquals(before, frame());
        w.drive(new BlockPos(0, 63, 0), EAESingletons.EX_DRIVE);
        w.drive(new BlockPos(1, 64, 0));
        edit("common", "refresh_interval_ticks = 10", "refresh_interval_ticks = 40");
        // With the interval raised to 40, the drive added at 1, 64, 0 must not show after 30 ticks
        // but must show after 40. The new extended drive stays hidden by the filter.
        Host.tick(30);
        assertEquals(1, w.clientMenu().snapshot.drives().size());
        Host.tick(10);
        assertEquals(2, w.clientMenu().snapshot.drives().size());
        edit("common", "= 40", "= 500");
        // The value 500 is not taken: the interval reads 10, not the previous 40.
        assertEquals(10, DriveTerminalConfig.refreshIntervalTicks());

        // The bay draws two bar rows, each a track and then a bar. Turning off the type bar
        // removes the second row, and turning off capacity bars removes both.
        assertTrue(frame().contains("fill 115,68 16x1 #FF3A3A3A\nfill 115,68 16x1 #FF40C060\nfill 115,69 16x1 #FF3A3A3A\nfill 115,69 0x1 #FF40C060"));
        edit("client", "show_type_capacity_bar = true", "show_type_capacity_bar = false");
        String f = frame();
        assertTrue(f.contains("fill 115,68 16x1 #FF3A3A3A") && !f.contains("fill 115,69 16x1 #FF3A3A3A"), f);
        edit("client", "show_capacity_bars = true", "show_capacity_bars = false");
        assertFalse(frame().contains("#FF3A3A3A"));
    }

    @Test
    void bordersColourByHigherUsageOnFullyVisibleRows() {
        // The border setting is turned back off at the end so it does not carry into the other
        // test.
        DriveTerminalConfig.setShowFillLevelBorder(true);
        var w = new TestWorld();
        w.drive(new BlockPos(-1, 64, 0), cell(AEItems.ITEM_CELL_1K, Items.COBBLESTONE, 8192), new ItemStack(AEItems.ITEM_CELL_1K),
                cell(AEItems.ITEM_CELL_4K, Items.DIAMOND, 16384), DriveOverviewTest.twoTypeCell(), new ItemStack(Items.DIAMOND));
        w.drive(new BlockPos(0, 63, 0), cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 100));
        w.drive(new BlockPos(0, 65, 0), cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 100));
        w.openTerminal();
        String f = frame();
        // Bays sit 18 apart starting at 115. The two-type cell at 169 uses only 3 of 1024 bytes
        // but gets the same colour as the full cell at 115, since its types are full.
        for (String b : new String[] {"115,54 16x1 #FFFF4155", "133,54 16x1 #FF41FF55", "151,54 16x1 #FFA0A055", "169,54 16x1 #FFFF4155",
                "187,54 16x1 #FFFFA64D", "115,92 16x1 #FF42FD55", "115,107 16x1 #FF42FD55", "115,93 1x14 #FF42FD55", "130,93 1x14"})
            assertTrue(f.contains("fill " + b), b);
        Input.scroll(200, 100, -1);
        Clock.advance(70);
        f = Frames.render(0, 0);
        // Partly visible rows at 35 and 111 still draw their items but no border, while the fully
        // visible row at 73 keeps its border.
        assertTrue(f.contains("item 115,35") && f.contains("item 115,111") && f.contains("fill 115,73 16x1 #FF42FD55"), f);
        assertFalse(f.contains("fill 115,35 16x1") || f.contains("fill 115,111 16x1"), f);
        DriveTerminalConfig.setShowFillLevelBorder(false);
    }
}
