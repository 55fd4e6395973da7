// Stand-in for Minecraft's BlockItem: the item of a block, named by the block's id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override public String getDescriptionId() { return descriptionId("block", BuiltInRegistries.BLOCK.getKey(block)); }
}
