/*
 * Client-side wiring: once initialize registers a listener on the mod event bus, the menu-screen
 * registration event binds the universal terminal menu type to its screen, styled by the drive
 * terminal's screen JSON.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import appeng.init.client.InitScreens;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class Ae2WtlibClientIntegration {
    private Ae2WtlibClientIntegration() {}

    public static void initialize(IEventBus modBus) {
        modBus.addListener(Ae2WtlibClientIntegration::registerScreen);
    }

    private static void registerScreen(RegisterMenuScreensEvent event) {
        InitScreens.register(
                event,
                Ae2WtlibIntegration.UNIVERSAL_MENU.get(),
                UniversalDriveTerminalScreen::new,
                "/screens/drive_terminal.json");
    }

}
