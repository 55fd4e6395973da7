/*
 * Starts the host with ae2wtlib and ExtendedAE and checks everything the mod adds at startup. This
 * covers the exact ids it registers in each registry, the creative tab's entries in order, the
 * wireless terminal's grid-linkable handler and both generated config files. It also checks that
 * each mixin target implements its access interface and that both drive screens gain a
 * settings-button handler. Finally it opens a terminal on a one-drive network and places a cell
 * consolidator next to the controller.
 */
package com.garrerix.ae2driveterminal;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.AECapabilities;
import appeng.api.features.GridLinkables;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.implementations.DriveScreen;
import appeng.core.definitions.AEItems;
import appeng.menu.AEBaseMenu;
import appeng.menu.implementations.DriveMenu;
import com.garrerix.ae2driveterminal.access.*;
import com.glodblock.github.extendedae.client.gui.GuiExDrive;
import com.glodblock.github.extendedae.container.ContainerExDrive;
import host.Loader;
import host.Settings;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Keeps only ids in the mod's namespace and returns their paths, so each set can be compared
     * exactly.
     */
    static Set<String> ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(AE2DriveTerminal.MOD_ID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void startRegistersEverythingAndAppliesMixins() {
        TestWorld.start("ae2wtlib", "extendedae");
        // Exact set equality, so a missing or an extra registration both fail.
        assertEquals(Set.of("drive_terminal", "wireless_drive_terminal", "cell_consolidator",
                "ae2wtlib_wireless_drive_terminal_facade"), ours(BuiltInRegistries.ITEM));
        assertEquals(Set.of("cell_consolidator"), ours(BuiltInRegistries.BLOCK));
        assertEquals(Set.of("cell_consolidator"), ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(Set.of("drive_terminal", "wireless_drive_terminal", "cell_consolidator",
                "universal_wireless_drive_terminal"), ours(BuiltInRegistries.MENU));
        assertEquals(Set.of("wireless_terminal_upgrade"), ours(BuiltInRegistries.RECIPE_SERIALIZER));
        assertInstanceOf(DriveTerminalItem.class, BuiltInRegistries.ITEM.get(AE2DriveTerminal.id("drive_terminal")));
        // The creative tab must list the terminal, the wireless terminal and the consolidator item
        // in that order.
        assertEquals(List.of(AE2DriveTerminal.DRIVE_TERMINAL.get(), AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get(),
                AE2DriveTerminal.CELL_CONSOLIDATOR_ITEM.get()),
                Loader.creativeTab().getEntries().stream().map(ItemStack::getItem).toList());
        assertNotNull(GridLinkables.get(AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get()));
        for (String type : List.of("common", "client"))
            assertTrue(Files.exists(Settings.gameDir.resolve("config/ae2driveterminal-" + type + ".toml")), type);

        // Mixins are checked by asking whether each target class now implements the access
        // interface.
        Map<Class<?>, Class<?>> added = Map.of(DriveBlockEntity.class, DriveTerminalVisibility.class,
                DriveMenu.class, DriveMenuSettingsAccess.class, ContainerExDrive.class, DriveMenuSettingsAccess.class,
                AEBaseMenu.class, AEBaseMenuActionAccess.class, AEBaseScreen.class, AEBaseScreenToolbarAccess.class);
        added.forEach((target, access) -> assertTrue(access.isAssignableFrom(target), target + " lacks " + access));
        // Matches any declared method whose name ends in addSettingsButton, on both AE2's drive
        // screen and ExtendedAE's.
        for (Class<?> screen : List.of(DriveScreen.class, GuiExDrive.class))
            assertTrue(Arrays.stream(screen.getDeclaredMethods()).anyMatch(m -> m.getName().endsWith("addSettingsButton")),
                    screen + " has no settings button handler");

        var world = new TestWorld();
        world.drive(TestWorld.CONTROLLER.relative(Direction.EAST), TestWorld.cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 10));
        assertNotNull(world.openTerminal());
        // The client snapshot must hold exactly the one drive placed beside the controller.
        assertEquals(1, world.clientMenu().snapshot.drives().size());
        var consolidator = host.Host.place(world.level, TestWorld.CONTROLLER.relative(Direction.DOWN), AE2DriveTerminal.CELL_CONSOLIDATOR.get());
        // The consolidator below the controller must expose itself as the in-world grid node host
        // on its top face.
        assertSame(consolidator, AECapabilities.IN_WORLD_GRID_NODE_HOST.getCapability(consolidator, Direction.UP));
    }
}
