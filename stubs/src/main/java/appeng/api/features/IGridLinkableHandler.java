// Stand-in for AE2's IGridLinkableHandler: links an item stack to the grid of a node host at a position.
package appeng.api.features;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IGridLinkableHandler {
    void link(ItemStack stack, ResourceKey<Level> dimension, BlockPos pos);

    void unlink(ItemStack stack);
}
