// Stand-in for AE2's item definitions: basic storage cells and an upgrade card, in namespace ae2.
package appeng.core.definitions;

import appeng.items.storage.BasicStorageCellItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class AEItems {
    /**
     * Each field is the item itself here; in AE2 these fields are ItemDefinition wrappers.
     */
    public static final BasicStorageCellItem ITEM_CELL_1K = cell("item_storage_cell_1k", 1);
    public static final BasicStorageCellItem ITEM_CELL_4K = cell("item_storage_cell_4k", 4);
    public static final BasicStorageCellItem ITEM_CELL_16K = cell("item_storage_cell_16k", 16);
    public static final BasicStorageCellItem ITEM_CELL_64K = cell("item_storage_cell_64k", 64);
    public static final BasicStorageCellItem ITEM_CELL_256K = cell("item_storage_cell_256k", 256);
    public static final Item ENERGY_CARD = item("energy_card", new Item(new Item.Properties()));

    private static BasicStorageCellItem cell(String name, int kilobytes) {
        return item(name, new BasicStorageCellItem(new Item.Properties().stacksTo(1), kilobytes * 1024L, 63));
    }

    private static <T extends Item> T item(String name, T item) {
        BuiltInRegistries.ITEM.register(AEBlocks.id(name), item);
        return item;
    }
}
