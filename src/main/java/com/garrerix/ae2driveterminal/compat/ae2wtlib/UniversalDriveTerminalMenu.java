/*
 * Drive terminal menu opened through ae2wtlib. It is built on the ae2wtlib host type and keeps
 * that host typed so the screen can return it to the universal terminal machinery.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import appeng.menu.implementations.MenuTypeBuilder;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public final class UniversalDriveTerminalMenu extends DriveTerminalMenu {
    /**
     * Built unregistered. Ae2WtlibIntegration's deferred register adds this same object to the
     * menu registry. The host class argument restricts the factory to
     * WirelessDriveTerminalWtlibHost hosts.
     */
    public static final MenuType<UniversalDriveTerminalMenu> TYPE =
            MenuTypeBuilder.create(UniversalDriveTerminalMenu::new, WirelessDriveTerminalWtlibHost.class)
                    .withMenuTitle(host -> Component.translatable(
                            "menu.ae2driveterminal.wireless_drive_terminal"))
                    .buildUnregistered(AE2DriveTerminal.id("universal_wireless_drive_terminal"));

    /**
     * Kept separately because the superclass receives the host only as a general host type, while
     * the screen needs the ae2wtlib type.
     */
    private final WirelessDriveTerminalWtlibHost wirelessHost;

    private UniversalDriveTerminalMenu(int containerId, Inventory inventory, WirelessDriveTerminalWtlibHost host) {
        super(TYPE, containerId, inventory, host);
        this.wirelessHost = host;
    }

    public WirelessDriveTerminalWtlibHost getWirelessHost() {
        return wirelessHost;
    }
}
