// Stand-in for AE2's DriveMenu: the menu of an ME drive (cell bays in two columns, then the player inventory).
package appeng.menu.implementations;

import appeng.api.inventories.InternalInventory;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DriveMenu extends AEBaseMenu {
    public static final MenuType<DriveMenu> TYPE = MenuTypeBuilder.create(DriveMenu::new, DriveBlockEntity.class)
            .withMenuTitle(DriveMenu::title).buildUnregistered(ResourceLocation.fromNamespaceAndPath("ae2", "drive"));

    public DriveMenu(int id, Inventory playerInventory, DriveBlockEntity drive) {
        super(TYPE, id, playerInventory, drive);
        InternalInventory inv = drive.getInternalInventory();
        for (int i = 0; i < inv.size(); i++) addSlot(cellSlot(inv, i, 71 + i % 2 * 18, 14 + i / 2 * 18), SlotSemantics.STORAGE_CELL);
        createPlayerInventorySlots(playerInventory);
    }

    public static Component title(DriveBlockEntity drive) {
        return drive.hasCustomName() ? drive.getCustomName() : drive.getBlockState().getBlock().getName();
    }

    public static Slot cellSlot(InternalInventory inv, int i, int x, int y) {
        return new Slot(inv.toContainer(), i, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return inv.isItemValid(i, stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        };
    }
}
