// Stand-in for NeoForge's RegisterColorHandlersEvent: item tints registered on the mod bus, applied when items are drawn.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        private static final Map<net.minecraft.world.item.Item, ItemColor> COLORS = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) { for (ItemLike item : items) COLORS.put(item.asItem(), color); }

        public static int tint(ItemStack stack) {
            ItemColor c = COLORS.get(stack.getItem());
            // No handler gives 0 here but -1 in Minecraft's ItemColors; only tint index 0 is
            // asked.
            return c == null ? 0 : c.getColor(stack, 0);
        }
    }
}
