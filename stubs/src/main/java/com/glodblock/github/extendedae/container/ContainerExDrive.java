// Stand-in for ExtendedAE's extended drive menu: cell bays in four columns, then the player inventory.
package com.glodblock.github.extendedae.container;

import appeng.api.inventories.InternalInventory;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.implementations.DriveMenu;
import appeng.menu.implementations.MenuTypeBuilder;
import com.glodblock.github.extendedae.common.TileExDrive;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class ContainerExDrive extends AEBaseMenu {
    public static final MenuType<ContainerExDrive> TYPE = MenuTypeBuilder.create(ContainerExDrive::new, TileExDrive.class)
            .withMenuTitle(DriveMenu::title).buildUnregistered(ResourceLocation.fromNamespaceAndPath("extendedae", "ex_drive"));

    public ContainerExDrive(int id, Inventory playerInventory, DriveBlockEntity drive) {
        super(TYPE, id, playerInventory, drive);
        InternalInventory inv = drive.getInternalInventory();
        for (int i = 0; i < inv.size(); i++) {
            addSlot(DriveMenu.cellSlot(inv, i, 53 + i % 4 * 18, 14 + i / 4 * 18), SlotSemantics.STORAGE_CELL);
        }
        createPlayerInventorySlots(playerInventory);
    }
}
