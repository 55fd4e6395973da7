/*
 * Opens the terminal with FTB Library loaded in a 260×160 scaled window, where the terminal uses
 * its compact scaled layout. It checks that the FTB sidebar button stays at its own place in the
 * top-left corner. Clicks, drags and scrolls that start on the sidebar must reach it, while those
 * that start elsewhere must not. The tests also check that toggling AE2's terminal style, in both
 * the scaled and the unscaled layout, neither drops nor duplicates the sidebar or any other
 * widget.
 */
package com.garrerix.ae2driveterminal;

import static org.junit.jupiter.api.Assertions.*;

import appeng.core.AEConfig;
import appeng.core.definitions.AEItems;
import com.garrerix.ae2driveterminal.client.DriveRenameScreen;
import dev.ftb.mods.ftblibrary.sidebar.SidebarGroupGuiButton;
import host.Frames;
import host.Host;
import host.Input;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class FtbSidebarTest {
    @Test
    void compactTerminalKeepsTheSidebarAtItsRealPlace() {
        var screen = openScaledTerminal();
        var sidebar = sidebar(screen);
        List<String> frame = Frames.render(0, 0).lines().toList();
        assertTrue(frame.contains("window 51,4 157x152 \"DriveTerminalScreen\""), "scaled layout");
        assertTrue(frame.contains("text 58,19 #FF413F54 \"ME Drive at 1, 64, 0\""));
        // The sidebar must be the last element drawn, on top of the terminal.
        assertEquals("sidebar 2,2 18x18 \"FTB sidebar\"", frame.get(frame.size() - 1));

        // Each gesture on the sidebar is recorded with its release, six events in all.
        assertTrue(Input.click(10, 10, 0));
        Input.drag(12, 12, 40, 50);
        assertTrue(Input.scroll(5, 15, -1));
        assertEquals(List.of("click 10,10", "release 10,10", "click 12,12", "drag 40,50", "release 40,50", "scroll 5,15"),
                sidebar.events);
        // A drag that starts off the sidebar and a sideways scroll must add nothing, leaving the
        // count at 6.
        Input.drag(44, 35, 120, 90);
        screen.mouseScrolled(44, 35, 1, 0); // sideways, which the drive scrollbar leaves to the other widgets
        assertEquals(6, sidebar.events.size(), "a drag and scroll off the sidebar stay off it: " + sidebar.events);

        // Clicking the drive heading opens the rename screen after a few ticks, and the sidebar
        // sees neither the click nor its release.
        assertTrue(Input.click(80, 21, 0));
        Host.tick(6);
        assertInstanceOf(DriveRenameScreen.class, Minecraft.getInstance().screen);
        assertFalse(sidebar.events.contains("click 80,21") || sidebar.events.contains("release 80,21"),
                "a click the sidebar did not take ends its hold on the release");
    }

    @Test
    void sidebarOutlivesTheStyleButton() {
        var screen = openScaledTerminal();
        // The style button in the scaled layout, then in the unscaled one.
        for (int[] layout : new int[][] {{260, 160, 44, 15}, {480, 300, 120, 41}}) {
            Minecraft.getInstance().getWindow().setGuiScaledSize(layout[0], layout[1]);
            var sidebar = sidebar(screen);
            var style = AEConfig.instance().getTerminalStyle();
            // Comparing child counts before and after the click catches a style toggle that
            // rebuilds the widget list incorrectly.
            int widgets = screen.children().size();
            Input.click(layout[2], layout[3], 0);
            assertNotEquals(style, AEConfig.instance().getTerminalStyle());
            assertEquals(widgets, screen.children().size(), "no widget lost or duplicated");
            assertTrue(Frames.render(0, 0).contains("sidebar 2,2 18x18 \"FTB sidebar\""));
            assertTrue(Input.click(10, 10, 0));
            assertEquals(List.of("click 10,10", "release 10,10"), sidebar.events);
        }
    }

    private static Screen openScaledTerminal() {
        // Each test starts the host itself with ftblibrary, and the window is scaled before the
        // terminal opens.
        TestWorld.start("ftblibrary");
        var world = new TestWorld();
        world.drive(TestWorld.CONTROLLER.relative(Direction.EAST), TestWorld.cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 10));
        Minecraft.getInstance().getWindow().setGuiScaledSize(260, 160);
        var screen = world.openTerminal();
        return screen;
    }

    private static SidebarGroupGuiButton sidebar(Screen screen) {
        // Throws if no sidebar button is among the screen's children.
        return (SidebarGroupGuiButton) screen.children().stream().filter(SidebarGroupGuiButton.class::isInstance)
                .findFirst().orElseThrow();
    }
}
