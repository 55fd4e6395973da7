// Stand-in for Minecraft's CraftingInput: a crafting grid of stacks.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
    private final List<ItemStack> items;

    private CraftingInput(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    /**
     * Width and height are ignored and empty rows or columns are kept, unlike Minecraft's
     * CraftingInput.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(items); }

    public int size() { return items.size(); }

    public ItemStack getItem(int index) { return items.get(index); }

    public int ingredientCount() { return (int) items.stream().filter(s -> !s.isEmpty()).count(); }
}
