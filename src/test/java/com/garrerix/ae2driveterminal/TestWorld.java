package com.garrerix.ae2driveterminal;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.StorageCells;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;

import com.garrerix.ae2driveterminal.client.DriveTerminalScreen;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;
import com.garrerix.ae2driveterminal.part.DriveTerminalPart;

import host.Host;
import host.Loader;
import host.Settings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * The world most tests play in: a powered controller at 0,64,0, a cable south of it carrying a
 * Drive Terminal on its south face, and the local player two blocks further south. Drives go on
 * the free sides of the controller.
 */
public final class TestWorld {
    public static final BlockPos CONTROLLER = new BlockPos(0, 64, 0);
    public static final BlockPos CABLE = new BlockPos(0, 64, 1);

    public final ServerLevel level;
    public final ControllerBlockEntity controller;
    public final DriveTerminalPart terminal;
    public final Player player;

    /**
     * Starts the mod once per test JVM (every test class runs in its own JVM), with its config
     * files in a fresh folder and the given mods loaded beside AE2.
     */
    public static void start(String... mods) {
        try {
            Settings.gameDir = Files.createTempDirectory("ae2driveterminal");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Settings.loadedMods.addAll(List.of(mods));
        Loader.start(AE2DriveTerminal.class);
    }

    public TestWorld() {
        Host.reset();
        level = Host.overworld();
        controller = Host.place(level, CONTROLLER, AEBlocks.CONTROLLER);
        controller.setAECurrentPower(1_000_000);
        Host.placeCable(level, CABLE);
        terminal = (DriveTerminalPart) Host.placePart(level, CABLE, Direction.SOUTH,
                new ItemStack(AE2DriveTerminal.DRIVE_TERMINAL.get()));
        player = Host.addPlayer(level, 0.5, 64, 3.5);
    }

    public DriveBlockEntity drive(BlockPos pos, Block block, ItemStack... cells) {
        DriveBlockEntity drive = Host.place(level, pos, block);
        for (int slot = 0; slot < cells.length; slot++) {
            drive.getInternalInventory().setItemDirect(slot, cells[slot]);
        }
        return drive;
    }

    public DriveBlockEntity drive(BlockPos pos, ItemStack... cells) {
        return drive(pos, AEBlocks.DRIVE, cells);
    }

    public static ItemStack cell(Item cellItem, Item content, long amount) {
        var stack = new ItemStack(cellItem);
        var cell = StorageCells.getCellInventory(stack, null);
        cell.insert(AEItemKey.of(content), amount, Actionable.MODULATE, IActionSource.empty());
        cell.persist();
        return stack;
    }

    /**
     * Right-clicks the terminal part as the player would and lets one tick sync the menu.
     */
    public DriveTerminalScreen<?> openTerminal() {
        Host.useBlock(player, CABLE, Direction.SOUTH);
        Host.tick();
        return Minecraft.getInstance().screen instanceof DriveTerminalScreen<?> screen ? screen : null;
    }

    public DriveTerminalMenu serverMenu() {
        return (DriveTerminalMenu) player.containerMenu;
    }

    public DriveTerminalMenu clientMenu() {
        return (DriveTerminalMenu) Host.clientPlayer().containerMenu;
    }
}
