// Stand-in for Minecraft's Items: AIR, the item of the empty stack, and a few plain items to store in cells.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item IRON_INGOT = new Item(new Item.Properties());
    public static final Item COBBLESTONE = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());
}
