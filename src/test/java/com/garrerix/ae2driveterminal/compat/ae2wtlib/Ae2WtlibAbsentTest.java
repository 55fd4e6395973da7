/*
 * Starts the mod with no extra mods loaded and checks that none of the ae2wtlib bridge's item,
 * menu or recipe serializer is registered.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import static com.garrerix.ae2driveterminal.AE2DriveTerminal.id;
import static org.junit.jupiter.api.Assertions.*;

import com.garrerix.ae2driveterminal.TestWorld;
import host.Recipes;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class Ae2WtlibAbsentTest {
    @Test
    void registersNothingWithoutAe2wtlib() {
        TestWorld.start();
        assertFalse(BuiltInRegistries.ITEM.containsKey(id("ae2wtlib_wireless_drive_terminal_facade"))
                || BuiltInRegistries.MENU.containsKey(id("universal_wireless_drive_terminal"))
                || BuiltInRegistries.RECIPE_SERIALIZER.containsKey(id("wireless_terminal_upgrade")));
        // Without ae2wtlib, no recipe of any kind is loaded.
        assertTrue(Recipes.all().isEmpty());
    }
}
