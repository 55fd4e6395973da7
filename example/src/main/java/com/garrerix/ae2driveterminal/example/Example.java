/*
 * Boots the mod through the host loader with ae2wtlib and ExtendedAE marked as present, builds a
 * powered network around a controller, and right-clicks a Drive Terminal part on a cable as a
 * player. It then prints one rendered frame. Three drives are placed with pre-filled cells: two
 * plain ME drives and one ExtendedAE extended drive. The cell() helper fills a cell stack through
 * its cell inventory, and drive() places a drive block and writes those stacks straight into its
 * bays from bay 0 upward.
 */
package com.garrerix.ae2driveterminal.example;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.StorageCells;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.glodblock.github.extendedae.common.EAESingletons;

import host.Frames;
import host.Host;
import host.Loader;
import host.Settings;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/**
 * Starts the mod as the loader would, builds a small powered network with drives, places a Drive
 * Terminal on a cable, right-clicks it and prints the terminal screen.
 */
public final class Example {
    public static void main(String[] args) {
        // The optional mods are listed before Loader.start, and the last drive placed below is
        // ExtendedAE's EX_DRIVE block.
        Settings.loadedMods.addAll(java.util.List.of("ae2wtlib", "extendedae"));
        Loader.start(AE2DriveTerminal.class);
        var level = Host.overworld();

        ControllerBlockEntity controller = Host.place(level, new BlockPos(0, 64, 0), AEBlocks.CONTROLLER);
        // Gives the controller 100,000 AE of stored power, so the network is powered when the
        // terminal is used.
        controller.setAECurrentPower(100_000);
        BlockPos cable = new BlockPos(0, 64, 1);
        Host.placeCable(level, cable);
        // The terminal sits on the south face of the cable at z=1, the face the player standing at
        // z=3.5 right-clicks later.
        Host.placePart(level, cable, Direction.SOUTH, new ItemStack(AE2DriveTerminal.DRIVE_TERMINAL.get()));

        // Bay 0 gets a 4k cell with 3000 iron ingots and bay 1 a 1k cell with 64 diamonds; the
        // name and priority 5 set just below make this drive differ from the defaults.
        DriveBlockEntity main = drive(new BlockPos(1, 64, 0), AEBlocks.DRIVE,
                cell(AEItems.ITEM_CELL_4K, Items.IRON_INGOT, 3000), cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 64));
        main.setName("Main Storage");
        main.setPriority(5);
        // Bay 1 holds a bare 16k cell stack that is never passed through cell(), so it starts
        // empty.
        drive(new BlockPos(-1, 64, 0), AEBlocks.DRIVE, cell(AEItems.ITEM_CELL_1K, Items.COBBLESTONE, 8000),
                new ItemStack(AEItems.ITEM_CELL_16K));
        drive(new BlockPos(0, 65, 0), EAESingletons.EX_DRIVE, cell(AEItems.ITEM_CELL_64K, Items.IRON_INGOT, 10000));

        var player = Host.addPlayer(level, 0.5, 64, 3.5);
        // A window tall enough for every drive row.
        Minecraft.getInstance().getWindow().setGuiScaledSize(480, 360);
        // Uses the cable block's south face, where the terminal part was installed.
        Host.useBlock(player, cable, Direction.SOUTH);
        Host.tick(20);
        System.out.print(Frames.render(200, 120));
    }

    /**
     * Always places into the overworld, whatever level the caller holds; cell stacks go into bays
     * in argument order, starting at bay 0.
     */
    private static DriveBlockEntity drive(BlockPos pos, Block block, ItemStack... cells) {
        DriveBlockEntity drive = Host.place(Host.overworld(), pos, block);
        for (int slot = 0; slot < cells.length; slot++) {
            drive.getInternalInventory().setItemDirect(slot, cells[slot]);
        }
        return drive;
    }

    /**
     * insert with MODULATE actually stores the items, and its returned accepted amount is ignored,
     * so a cell takes only what it can hold; persist() then writes the cell inventory back into
     * the stack that is returned.
     */
    private static ItemStack cell(Item cellItem, Item content, long amount) {
        var stack = new ItemStack(cellItem);
        var cell = StorageCells.getCellInventory(stack, null);
        cell.insert(AEItemKey.of(content), amount, Actionable.MODULATE, IActionSource.empty());
        cell.persist();
        return stack;
    }
}
