/*
 * Registers the items and menu that let the wireless drive terminal live inside an ae2wtlib
 * universal terminal. initialize adds the deferred menu register to the mod bus. registerTerminal
 * must be called with a RegisterEvent; its item callback builds the facade item, registers it and
 * then hands it to ae2wtlib's terminal registration. The menu holder, the facade and the ae2wtlib
 * builder all point at the same prebuilt UniversalDriveTerminalMenu.TYPE, so the registered menu
 * and the one the terminal opens are one object.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import appeng.menu.locator.ItemMenuHostLocator;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;

import de.mari_023.ae2wtlib.api.gui.Icon;
import de.mari_023.ae2wtlib.api.registration.AddTerminalEvent;
import de.mari_023.ae2wtlib.api.terminal.ItemWT;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Ae2WtlibIntegration {
    public static final String TERMINAL_NAME = "ae2_drive_terminal";
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, AE2DriveTerminal.MOD_ID);
    /**
     * The supplier returns the prebuilt TYPE instead of building a new one, so the registry entry
     * and every direct use of TYPE share one instance.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<UniversalDriveTerminalMenu>> UNIVERSAL_MENU = MENUS.register(
            "universal_wireless_drive_terminal",
            () -> UniversalDriveTerminalMenu.TYPE);

    /**
     * Null until the item callback in registerTerminal runs, so getUniversalFacade returns null
     * before item registration.
     */
    private static ItemWT universalFacade;

    private Ae2WtlibIntegration() {}

    public static void initialize(IEventBus modBus) {
        MENUS.register(modBus);
    }

    public static Item getUniversalFacade() {
        return universalFacade;
    }

    /**
     * event.register with the item key runs its callback only when this event fires for the item
     * registry; for other registries nothing happens.
     */
    public static void registerTerminal(RegisterEvent event) {
        event.register(Registries.ITEM, registry -> {
            // Anonymous ItemWT that always opens the universal menu and reuses the wireless drive
            // terminal's translation key for its name.
            universalFacade = new ItemWT() {
                @Override
                public MenuType<?> getMenuType(
                        ItemMenuHostLocator locator, Player player) {
                    return UniversalDriveTerminalMenu.TYPE;
                }

                @Override
                public String getDescriptionId() {
                    return "item.ae2driveterminal.wireless_drive_terminal";
                }
            };

            // The facade is registered before the terminal builder is set up below, so ae2wtlib
            // receives an item that is already in the registry.
            registry.register(AE2DriveTerminal.id("ae2wtlib_wireless_drive_terminal_facade"),
                    universalFacade);

            // The builder ties the terminal name, host factory, menu type, facade item and icon
            // together. The icon takes a 16×16 region at 0,0 of a 16×16 texture, which is the
            // whole image.
            AddTerminalEvent.register(addTerminal -> addTerminal
                    .builder(
                            TERMINAL_NAME,
                            WirelessDriveTerminalWtlibHost::new,
                            UniversalDriveTerminalMenu.TYPE,
                            universalFacade,
                            new Icon(
                                    0,
                                    0,
                                    16,
                                    16,
                                    new Icon.Texture(
                                            AE2DriveTerminal.id(
                                                    "textures/gui/wireless_drive_terminal_wut.png"),
                                            16,
                                            16)))
                    .hotkeyName("wireless_drive_terminal")
                    .addTerminal());
        });
    }
}
