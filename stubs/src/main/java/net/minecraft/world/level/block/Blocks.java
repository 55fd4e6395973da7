// Stand-in for Minecraft's Blocks: only the air block that empty positions report.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
}
