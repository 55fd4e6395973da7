// Stand-in for AE2's GridLinkables: the link handler registered for each item.
package appeng.api.features;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public final class GridLinkables {
    private static final Map<Item, IGridLinkableHandler> HANDLERS = new HashMap<>();

    public static void register(ItemLike item, IGridLinkableHandler handler) {
        HANDLERS.put(item.asItem(), handler);
    }

    public static IGridLinkableHandler get(ItemLike item) {
        return HANDLERS.get(item.asItem());
    }
}
