/*
 * Checks the Drive Terminal part itself: its item, where it is installed, its on and off models,
 * and when right-clicking it opens the terminal. Each failing network state must show its own
 * action-bar message and leave the player in their inventory menu. The tests also check that the
 * screen closes when the player walks away, loses permission to interact, or clicks from out of
 * reach or from another dimension. actionBar() and model() read the client's overlay text and the
 * part's second static model path.
 */
package com.garrerix.ae2driveterminal;

import static org.junit.jupiter.api.Assertions.*;

import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.me.Grid;
import com.garrerix.ae2driveterminal.client.DriveTerminalScreen;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;
import com.garrerix.ae2driveterminal.part.DriveTerminalPart;
import host.Frames;
import host.Host;
import appeng.api.parts.PartModels;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DriveTerminalPartTest {
    @BeforeAll
    static void start() {
        TestWorld.start();
    }

    /**
     * Returns null when no overlay message is showing, so tests can assert that nothing was said.
     */
    static String actionBar() {
        Component bar = Minecraft.getInstance().gui.getOverlayMessage();
        return bar == null ? null : bar.getString();
    }

    /**
     * Index 1 of the static models is the model that switches between the on and off variants in
     * these tests.
     */
    static String model(DriveTerminalPart part) {
        return part.getStaticModels().getModels().get(1).getPath();
    }

    @Test
    void placedTerminalOpensOnRightClickAndClosesWhenThePlayerWalksAway() {
        var world = new TestWorld();
        assertSame(AE2DriveTerminal.DRIVE_TERMINAL.get(), world.terminal.getPartItem());
        assertSame(world.terminal, ((CableBusBlockEntity) world.level.getBlockEntity(TestWorld.CABLE)).getPart(Direction.SOUTH));
        assertEquals("part/drive_terminal_on", model(world.terminal));
        // Both model ids must be registered with AE2's PartModels and also have a JSON file under
        // the mod's assets.
        for (var id : List.of(DriveTerminalPart.MODEL_OFF, DriveTerminalPart.MODEL_ON)) {
            assertTrue(PartModels.getModels().contains(id));
            assertNotNull(getClass().getResource("/assets/ae2driveterminal/models/" + id.getPath() + ".json"), id.toString());
        }
        world.player.getInventory().setItem(0, new ItemStack(AE2DriveTerminal.DRIVE_TERMINAL.get()));
        assertInstanceOf(DriveTerminalScreen.class, world.openTerminal());
        // Also checks the hotbar draws the terminal item with a white tint.
        assertTrue(Frames.render(0, 0).contains("item 124,201 16x16 #FFFFFFFF \"1 ae2driveterminal:drive_terminal\""),
                "the hotbar draws the terminal item with the tint the mod registers");
        assertSame(DriveTerminalMenu.TYPE, world.serverMenu().getType());
        assertNull(actionBar());
        // Moving the player away and ticking once must close the client screen and return the
        // server container to the inventory menu.
        world.player.setPos(0.5, 64, 10.5);
        Host.tick();
        assertNull(Minecraft.getInstance().screen);
        assertSame(world.player.inventoryMenu, world.player.containerMenu);
    }

    @Test
    void failingNodeStatesSayWhyAndOpenNothing() {
        // Each failing state runs on its own fresh world, so the unordered Map.of iteration does
        // not matter. Setting the grid's booted flag or channel count directly stands in for a
        // network that is booting or out of channels.
        Map<String, Consumer<TestWorld>> states = Map.of(
                "The Drive Terminal is offline.", w -> w.terminal.removeFromWorld(),
                "The Drive Terminal has no power.", w -> w.controller.setAECurrentPower(0),
                "The network is booting.", w -> ((Grid) w.terminal.getMainNode().getGrid()).booted = false,
                "The Drive Terminal has no channel.", w -> ((Grid) w.terminal.getMainNode().getGrid()).channels = 0);
        states.forEach((text, breakIt) -> {
            var world = new TestWorld();
            breakIt.accept(world);
            assertNull(world.openTerminal(), text);
            assertEquals(text, actionBar());
            assertSame(world.player.inventoryMenu, world.player.containerMenu);
        });
        var world = new TestWorld();
        // An unpowered network must switch the part to its off model.
        world.controller.setAECurrentPower(0);
        assertEquals("part/drive_terminal_off", model(world.terminal));
    }

    @Test
    void onlyAPlayerWithinEightBlocksWhoMayInteractKeepsTheTerminal() {
        var world = new TestWorld();
        assertNotNull(world.openTerminal());
        // Standing 8 blocks away keeps the screen open, but refusing interaction closes it on the
        // next tick.
        world.player.setPos(0.5, 64.5, 9.5);
        Host.tick();
        assertNotNull(Minecraft.getInstance().screen, "8 blocks away is still usable");
        world.level.interactRule = (p, pos) -> false;
        Host.tick();
        assertNull(Minecraft.getInstance().screen);
        world.level.interactRule = (p, pos) -> true;
        // From the same spot a new click opens nothing and posts no action-bar message.
        assertNull(world.openTerminal(), "a click from 8 blocks is out of reach");
        assertNull(actionBar());

        // A player in the nether who clicks the same coordinates gets no screen and no message,
        // and isUsableBy rejects them.
        var other = Host.addPlayer(Host.nether(), 0.5, 64, 3.5);
        Host.useBlock(other, TestWorld.CABLE, Direction.SOUTH);
        Host.tick();
        assertNull(Minecraft.getInstance().screen);
        assertNull(actionBar());
        assertFalse(world.terminal.isUsableBy(other));
    }
}
