/*
 * Checks locating a drive from the terminal. Double-clicking a drive's heading posts its location
 * to chat and, for a drive close enough, has the client outline it. Time is controlled through
 * Clock, so the double-click window and the outline's blink and lifetime can be stepped exactly.
 * The tests check the server rules (the highlight permission and the maximum distance) through the
 * server menu's highlight record. They also drive DriveHighlightRenderer directly to check its
 * colour, blink phase, timeout, sequence handling and dimension check.
 */
package com.garrerix.ae2driveterminal;

import static com.garrerix.ae2driveterminal.CellsAndPriorityTest.config;
import static org.junit.jupiter.api.Assertions.*;

import appeng.core.definitions.AEBlocks;
import appeng.me.helpers.ManagedGridNode;
import com.garrerix.ae2driveterminal.client.DriveHighlightRenderer;
import com.garrerix.ae2driveterminal.snapshot.DriveHighlight;
import host.Clock;
import host.Frames;
import host.Host;
import host.Input;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocateDriveTest {
    static final BlockPos NEAR = new BlockPos(1, 64, 0);
    /**
     * The unit box that LevelRenderer.renderLineBox draws around the drive at NEAR.
     */
    static final String NEAR_BOX = "box 1.00,64.00,0.00 -> 2.00,65.00,1.00 ";

    @BeforeAll
    static void start() {
        TestWorld.start();
    }

    @AfterEach
    void restore() throws Exception {
        config("common", "allow_location_highlight", true);
        config("common", "max_highlight_distance", 40);
        config("client", "highlight_blink_millis", 250);
        config("client", "highlight_duration_seconds", 10);
        config("client", "highlight_rgb", 0xFF2020);
        Minecraft.getInstance().setScreen(null);
        // Advancing 61 s, past the 10 s default duration, and rendering once makes the renderer
        // drop any outline left over, so it cannot leak into the next test.
        Clock.advance(61_000);
        boxes();
    }

    /**
     * Renders one frame and copies the line boxes drawn during it.
     */
    static List<String> boxes() {
        Frames.render(0, 0);
        return List.copyOf(Frames.lineBoxes);
    }

    static List<String> chat() {
        return Minecraft.getInstance().gui.getChat().messages.stream().map(Component::getString).toList();
    }

    /**
     * Two clicks 200 ms apart, which the screen treats as a double-click.
     */
    static void doubleClick(int y) {
        Input.click(130, y, 0);
        Clock.advance(200);
        Input.click(130, y, 0);
    }

    @Test
    void doubleClickedHeadingPostsTheLocationAndOutlinesANearDrive() {
        var world = new TestWorld();
        // A cable run from z=-1 to z=-45 links a drive at z=-46 to the network, farther away than
        // the default maximum distance of 40.
        for (int z = -1; z > -46; z--) Host.placeCable(world.level, new BlockPos(0, 64, z));
        world.drive(new BlockPos(0, 64, -46));
        world.drive(NEAR);
        world.openTerminal();
        // Clicks 300 ms apart are not a double-click, and a click elsewhere posts nothing.
        Input.click(130, 37, 0);
        Clock.advance(300);
        Input.click(130, 37, 0);
        Clock.advance(300);
        Input.click(200, 100, 0);
        assertEquals(List.of(), chat());
        doubleClick(37);
        Host.tick();
        // The far drive's location is posted but no outline is drawn.
        assertEquals(List.of(), boxes());
        doubleClick(75);
        assertEquals(List.of("Drive location: [Overworld 0 64 -46]", "Drive location: [Overworld 1 64 0]"), chat());
        Host.tick();
        // The near drive gets an outline in the default colour 0xFF2020 with full alpha.
        assertEquals(List.of(NEAR_BOX + "#FFFF2020"), boxes());
        // 250 ms into the outline, 250 / 250 = 1 is odd, so the box is hidden.
        Clock.advance(250);
        assertEquals(List.of(), boxes());
        Input.key(256);
        Minecraft.getInstance().setScreen(new ChatScreen(""));
        // At 500 ms the blink phase is even again, so the outline shows after the terminal is
        // closed and while chat is open.
        Clock.advance(250);
        assertTrue(Frames.render(0, 0).contains("text 4,191 #FFFFFFFF \"Drive location: [Overworld 1 64 0]\""));
        assertEquals(1, Frames.lineBoxes.size());
        // Clicking the chat line copies a teleport command for the drive's dimension and position.
        Input.click(110, 195, 0);
        assertEquals("/execute in minecraft:overworld run teleport @s 1 64 0",
                Minecraft.getInstance().keyboardHandler.getClipboard());
        // 250 + 250 + 9500 = 10,000 ms reaches the 10 s duration, so the outline is gone.
        Clock.advance(9500);
        assertEquals(List.of(), boxes());
    }

    @Test
    void locatingFollowsTheServerRules() throws Exception {
        var world = new TestWorld();
        world.drive(NEAR);
        // A drive in the nether joined to the overworld grid, so its location names The Nether.
        appeng.blockentity.storage.DriveBlockEntity nether = Host.place(Host.nether(), NEAR, AEBlocks.DRIVE);
        ((ManagedGridNode) nether.getMainNode()).connect(world.controller.getMainNode().getNode());
        world.openTerminal();
        var menu = world.serverMenu();
        menu.requestDriveHighlight(1);
        config("common", "max_highlight_distance", 3);
        menu.requestDriveHighlight(0);
        menu.requestDriveHighlight(2);
        // Requests for the nether drive, beyond the distance limit, or for a missing index leave
        // the highlight inactive.
        assertFalse(menu.highlight.active());
        config("common", "max_highlight_distance", 4);
        menu.requestDriveHighlight(0);
        menu.requestDriveHighlight(0);
        // Only the two accepted requests raised the sequence, to 2; with highlighting disallowed
        // it stays at 2.
        assertEquals(new DriveHighlight(true, ResourceLocation.withDefaultNamespace("overworld"), NEAR, 2),
                menu.highlight);
        config("common", "allow_location_highlight", false);
        menu.requestDriveHighlight(0);
        assertEquals(2, menu.highlight.sequence());
        assertEquals(List.of("Drive location: [The Nether 1 64 0]", "Drive location: [Overworld 1 64 0]",
                "Drive location: [Overworld 1 64 0]", "Drive location: [Overworld 1 64 0]"), chat());
    }

    @Test
    void outlineBlinksInTheConfiguredColourUntilItsTimeIsUp() throws Exception {
        new TestWorld();
        config("client", "highlight_blink_millis", 100);
        config("client", "highlight_duration_seconds", 1);
        config("client", "highlight_rgb", 0x00FF00);
        var overworld = ResourceLocation.withDefaultNamespace("overworld");
        // At 0 ms the phase is 0, so the box shows in the configured green.
        DriveHighlightRenderer.apply(new DriveHighlight(true, overworld, NEAR, 100));
        List<String> shown = List.of(NEAR_BOX + "#FF00FF00");
        assertEquals(shown, boxes());
        Clock.advance(100);
        assertEquals(List.of(), boxes());
        Clock.advance(100);
        // The same sequence 100 does not restart the outline: at 200 ms the phase 200 / 100 = 2 is
        // even, and at 800 ms it is 8.
        DriveHighlightRenderer.apply(new DriveHighlight(true, overworld, NEAR, 100));
        assertEquals(shown, boxes());
        Clock.advance(600);
        assertEquals(shown, boxes());
        // At 1200 ms the elapsed time passes the 1 s duration and the outline is dropped.
        Clock.advance(400);
        assertEquals(List.of(), boxes());
        DriveHighlightRenderer.apply(DriveHighlight.none());
        // A new sequence starts an outline, but none is drawn while the client is in the overworld
        // and the drive is in the nether.
        DriveHighlightRenderer.apply(new DriveHighlight(true, ResourceLocation.withDefaultNamespace("the_nether"), NEAR, 101));
        assertEquals(List.of(), boxes());
        DriveHighlightRenderer.apply(new DriveHighlight(true, overworld, NEAR, 102));
        assertEquals(shown, boxes());
    }
}
