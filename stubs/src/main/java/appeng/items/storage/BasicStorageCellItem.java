// Stand-in for AE2's BasicStorageCellItem: a storage cell item with a byte and a type capacity.
package appeng.items.storage;

import appeng.api.storage.StorageCells;
import appeng.me.cells.BasicCellInventory;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Carries no per-type byte cost or idle drain, both of which AE2's basic cells have.
 */
public class BasicStorageCellItem extends Item {
    private final long bytes;
    private final long types;

    public BasicStorageCellItem(Item.Properties properties, long bytes, long types) {
        super(properties);
        this.bytes = bytes;
        this.types = types;
    }

    public long getBytes() {
        return bytes;
    }

    public long getTotalTypes() {
        return types;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flag) {
        if (StorageCells.getCellInventory(stack, null) instanceof BasicCellInventory inv) {
            lines.add(Component.literal(inv.getUsedBytes() + " of " + inv.getTotalBytes() + " bytes used"));
            lines.add(Component.literal(inv.getStoredItemTypes() + " of " + inv.getTotalItemTypes() + " types"));
        }
    }
}
