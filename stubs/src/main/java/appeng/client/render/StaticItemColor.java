// Stand-in for AE2's StaticItemColor: an item tint of one fixed AE colour (transparent: white, no tint).
package appeng.client.render;

import appeng.api.util.AEColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;

public class StaticItemColor implements ItemColor {
    public StaticItemColor(AEColor color) { }

    @Override
    public int getColor(ItemStack stack, int tintIndex) { return 0xFFFFFF; }
}
