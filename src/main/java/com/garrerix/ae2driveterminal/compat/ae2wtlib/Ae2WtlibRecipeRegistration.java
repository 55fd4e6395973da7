/*
 * Holds the deferred recipe serializer register for the wireless-terminal upgrade recipe. register
 * must be given the mod bus so the entry is created. The recipe reads its serializer back through
 * serializer().
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Ae2WtlibRecipeRegistration {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, AE2DriveTerminal.MOD_ID);
    /**
     * Each Serializer instance hands out the same shared recipe object, so constructing several is
     * harmless.
     */
    private static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<WirelessTerminalUpgradeRecipe>> WIRELESS_UPGRADE =
            SERIALIZERS.register("wireless_terminal_upgrade", WirelessTerminalUpgradeRecipe.Serializer::new);

    private Ae2WtlibRecipeRegistration() {}

    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }

    /**
     * Calling get() before registration has run fails, because the holder has no value yet.
     */
    static RecipeSerializer<WirelessTerminalUpgradeRecipe> serializer() {
        return WIRELESS_UPGRADE.get();
    }
}
