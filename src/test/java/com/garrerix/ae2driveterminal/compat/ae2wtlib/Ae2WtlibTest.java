/*
 * Runs the Drive Terminal with ae2wtlib loaded and checks the recipe that folds a Wireless Drive
 * Terminal into a Universal Terminal. Each test gets a fresh TestWorld and builds terminals that
 * are charged and linked to its controller. It then crafts them in a one-row grid and checks the
 * result's components, the screen it opens and which grids the recipe accepts.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import static de.mari_023.ae2wtlib.api.terminal.ItemWUT.UNIVERSAL_TERMINAL;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.core.definitions.AEItems;
import appeng.items.tools.powered.WirelessTerminalItem;
import com.garrerix.ae2driveterminal.*;
import de.mari_023.ae2wtlib.api.registration.WTDefinition;
import host.*;
import java.util.*;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.CraftingInput;
import org.junit.jupiter.api.*;

class Ae2WtlibTest {
    TestWorld w;

    @BeforeAll
    static void start() { TestWorld.start("ae2wtlib"); }

    @BeforeEach
    void world() { w = new TestWorld(); }

    /**
     * Charges a new terminal with the given power and links it to the test controller in the
     * world's dimension. The item must be a WirelessTerminalItem, or the cast fails.
     */
    ItemStack linked(Item item, double power) {
        var s = new ItemStack(item);
        ((WirelessTerminalItem) item).injectAEPower(s, power, Actionable.MODULATE);
        WirelessTerminalItem.LINKABLE_HANDLER.link(s, w.level.dimension(), TestWorld.CONTROLLER);
        return s;
    }

    /**
     * Lays the stacks out as one row as wide as the argument count, so three stacks make a 3 by 1
     * grid. The tests read an empty result as no match.
     */
    static ItemStack craft(ItemStack... grid) {
        return Recipes.craft(CraftingInput.of(grid.length, 1, List.of(grid)), null);
    }

    static ItemStack wut() { return new ItemStack(UNIVERSAL_TERMINAL); }

    @Test
    void installsTheDriveTerminalInAUniversalTerminal() {
        assertTrue(BuiltInRegistries.ITEM.containsKey(AE2DriveTerminal.id("ae2wtlib_wireless_drive_terminal_facade")));
        assertInstanceOf(WirelessTerminalUpgradeRecipe.class, Recipes.get(AE2DriveTerminal.id("wireless_terminal_upgrade")));
        var wdt = linked(AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get(), 500);
        AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get().getUpgrades(wdt).addItems(new ItemStack(AEItems.ENERGY_CARD));
        var wut = wut();
        var out = craft(wdt, wut);
        var installed = WTDefinition.of(Ae2WtlibIntegration.TERMINAL_NAME).componentType();
        // Only the output carries the installed component; the Universal Terminal given as input
        // must still lack it.
        assertTrue(out.is(UNIVERSAL_TERMINAL) && out.has(installed) && !wut.has(installed));
        // The 500 AE charged into the drive terminal must carry over, and its Energy Card must
        // land in the first upgrade slot.
        assertEquals(500, UNIVERSAL_TERMINAL.getAECurrentPower(out));
        assertTrue(UNIVERSAL_TERMINAL.getUpgrades(out).getStackInSlot(0).is(AEItems.ENERGY_CARD));
        assertEquals(wdt.get(AEComponents.WIRELESS_LINK_TARGET), out.get(AEComponents.WIRELESS_LINK_TARGET));
        // Two drive terminals with one Universal Terminal give no result, and neither does a drive
        // terminal with an already upgraded one.
        assertTrue(craft(wdt, wdt.copy(), wut).isEmpty() && craft(wdt, out).isEmpty());
    }

    @Test
    void opensTheDriveListFromTheUniversalTerminal() {
        w.drive(TestWorld.CONTROLLER.relative(Direction.EAST), TestWorld.cell(AEItems.ITEM_CELL_1K, Items.DIAMOND, 10));
        var out = craft(linked(AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get(), 100), wut());
        w.player.setItemInHand(InteractionHand.MAIN_HAND, out);
        Host.useItem(w.player, InteractionHand.MAIN_HAND);
        Host.tick();
        // The frame must show the universal screen, the drive placed east of the controller at 1,
        // 64, 0, and the Next terminal icon.
        var frame = Frames.render(0, 0);
        assertTrue(frame.contains("screen UniversalDriveTerminalScreen") && frame.contains("\"ME Drive at 1, 64, 0\"")
                && frame.contains("wticon 86,58 16x16 \"Next terminal\""), frame);
        assertEquals(1, ((UniversalDriveTerminalMenu) Host.clientPlayer().containerMenu).snapshot.drives().size());
    }

    @Test
    void matchesOneOfEachKindOnly() {
        var r = new WirelessTerminalUpgradeRecipe();
        var wdt = new ItemStack(AE2DriveTerminal.WIRELESS_DRIVE_TERMINAL.get());
        var e = ItemStack.EMPTY;
        // The two terminals match anywhere in a 3 by 3 grid. A lone drive terminal, two Universal
        // Terminals or any extra item must not match.
        assertTrue(r.matches(CraftingInput.of(3, 3, List.of(e, e, wdt, e, e, e, wut(), e, e)), null));
        assertFalse(r.matches(CraftingInput.of(2, 1, List.of(wdt, e)), null));
        assertFalse(r.matches(CraftingInput.of(2, 1, List.of(wut(), wut())), null));
        assertFalse(r.matches(CraftingInput.of(3, 1, List.of(wdt, wut(), new ItemStack(Items.DIAMOND))), null));
    }
}
