/*
 * Shapeless crafting that installs a standalone wireless drive terminal into an ae2wtlib universal
 * terminal. matches accepts exactly one of each item and only when the universal terminal lacks
 * the drive terminal's marker component. assemble copies the universal terminal, sets that marker,
 * moves over the drive terminal's upgrades and stored power, and then applies its remaining
 * components. The serializer carries no data and always yields one shared instance.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.mojang.datafixers.util.Unit;
import com.mojang.serialization.MapCodec;

import de.mari_023.ae2wtlib.api.registration.WTDefinition;
import de.mari_023.ae2wtlib.api.terminal.ItemWUT;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class WirelessTerminalUpgradeRecipe implements CraftingRecipe {
    /**
     * Used only for the recipe's displayed ingredients; matches and assemble compare items
     * directly.
     */
    private static final Ingredient DRIVE_TERMINAL =
            Ingredient.of(AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get());

    /**
     * Looks up the ae2wtlib definition registered under this mod's terminal name. Its component
     * type marks a universal terminal as already holding the drive terminal.
     */
    private static WTDefinition definition() {
        return WTDefinition.of(Ae2WtlibIntegration.TERMINAL_NAME);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        var wirelessTerminal = ItemStack.EMPTY;
        var universalTerminal = ItemStack.EMPTY;
        for (int slot = 0; slot < input.size(); ++slot) {
            var stack = input.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // Only the first of each kind is accepted. A second drive terminal is not an ItemWUT
            // and falls to the else branch, and a second universal terminal also fails, so
            // duplicates reject the grid.
            if (stack.getItem() == AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get() && wirelessTerminal.isEmpty()) {
                wirelessTerminal = stack;
            } else if (stack.getItem() instanceof ItemWUT && universalTerminal.isEmpty()) {
                universalTerminal = stack;
            } else {
                return false;
            }
        }

        // ingredientCount == 2 confirms there are no other non-empty stacks. A null marker
        // component means a universal terminal that already holds the drive terminal is refused.
        return !wirelessTerminal.isEmpty()
                && !universalTerminal.isEmpty()
                && input.ingredientCount() == 2
                && universalTerminal.get(definition().componentType()) == null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // Empty slots need no skip here: their item matches neither check. matches has already
        // ensured exactly one of each, so the loop cannot overwrite a found stack.
        var wirelessTerminal = ItemStack.EMPTY;
        var universalTerminal = ItemStack.EMPTY;
        for (int slot = 0; slot < input.size(); ++slot) {
            var stack = input.getItem(slot);
            if (stack.getItem() == AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get()) {
                wirelessTerminal = stack;
            } else if (stack.getItem() instanceof ItemWUT) {
                universalTerminal = stack;
            }
        }
        if (wirelessTerminal.isEmpty()
                || universalTerminal.isEmpty()
                || !(universalTerminal.getItem() instanceof ItemWUT itemWut)) {
            return ItemStack.EMPTY;
        }

        // Copying keeps the universal terminal's existing data. Setting the marker records that
        // the drive terminal is now installed.
        var output = universalTerminal.copy();
        output.set(definition().componentType(), Unit.INSTANCE);

        var terminalItem = AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get();
        var outputUpgrades = itemWut.getUpgrades(output);
        // Each upgrade is copied so the drive terminal's own upgrade stacks are left untouched.
        for (var upgrade : terminalItem.getUpgrades(wirelessTerminal)) {
            outputUpgrades.addItems(upgrade.copy());
        }
        // Called after all upgrades are added so the item can react to the final upgrade set.
        itemWut.onUpgradesChanged(output, outputUpgrades);
        // MODULATE actually stores the power instead of only simulating the transfer.
        itemWut.injectAEPower(
                output,
                terminalItem.getAECurrentPower(wirelessTerminal),
                Actionable.MODULATE);

        // Energy, capacity and upgrades are dropped from the patch because they were merged above;
        // applying them again would overwrite the universal terminal's values. For any other
        // component in both stacks, the drive terminal's value wins.
        var components = wirelessTerminal.getComponentsPatch()
                .forget(AEComponents.STORED_ENERGY::equals)
                .forget(AEComponents.ENERGY_CAPACITY::equals)
                .forget(AEComponents.UPGRADES::equals);
        output.applyComponents(components);
        return output;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        var ingredients = NonNullList.<Ingredient>create();
        ingredients.add(DRIVE_TERMINAL);
        // Shows the definition's universal terminal item as the second ingredient in recipe
        // displays.
        ingredients.add(Ingredient.of(definition().universalTerminal().getItem()));
        return ingredients;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // A preview result only; the real output comes from assemble.
        return definition().universalTerminal();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The two items need at least two slots: 1×2 gives 2 and passes, while 1×1 gives 1 and
        // fails.
        return width * height >= 2;
    }

    @Override
    public CraftingBookCategory category() {
        return CraftingBookCategory.EQUIPMENT;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Ae2WtlibRecipeRegistration.serializer();
    }

    /**
     * Unit codecs read and write nothing, so decoding from data or the network always returns the
     * shared RECIPE.
     */
    public static final class Serializer implements RecipeSerializer<WirelessTerminalUpgradeRecipe> {
        private static final WirelessTerminalUpgradeRecipe RECIPE = new WirelessTerminalUpgradeRecipe();
        private static final MapCodec<WirelessTerminalUpgradeRecipe> CODEC = MapCodec.unit(RECIPE);
        private static final StreamCodec<RegistryFriendlyByteBuf, WirelessTerminalUpgradeRecipe> STREAM_CODEC =
                StreamCodec.unit(RECIPE);

        @Override
        public MapCodec<WirelessTerminalUpgradeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, WirelessTerminalUpgradeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
