// Stand-in for Minecraft's BuiltInRegistries: the game's static registries.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new HashMap<>();
    /**
     * In Minecraft, ITEM is a defaulted registry whose lookup of an unknown id gives air; here it
     * is a plain MappedRegistry whose get gives null, and it holds only four items.
     */
    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<Block> BLOCK = make(Registries.BLOCK);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = make(Registries.MENU);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = make(Registries.RECIPE_SERIALIZER);

    static {
        ITEM.register(ResourceLocation.withDefaultNamespace("air"), Items.AIR);
        ITEM.register(ResourceLocation.withDefaultNamespace("iron_ingot"), Items.IRON_INGOT);
        ITEM.register(ResourceLocation.withDefaultNamespace("cobblestone"), Items.COBBLESTONE);
        ITEM.register(ResourceLocation.withDefaultNamespace("diamond"), Items.DIAMOND);
    }

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        var registry = new MappedRegistry<>(key);
        ALL.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) { return (Registry<T>) ALL.get(key); }
}
