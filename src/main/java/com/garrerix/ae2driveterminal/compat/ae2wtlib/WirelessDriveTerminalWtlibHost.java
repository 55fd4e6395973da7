/*
 * ae2wtlib menu host that answers the drive terminal's access queries. Grid access and usability
 * depend on the host's actionable node being present and active, while menu validity checks only
 * that the asking player is the host's player.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import appeng.api.networking.IGrid;
import appeng.menu.ISubMenu;
import appeng.menu.locator.ItemMenuHostLocator;

import com.garrerix.ae2driveterminal.menu.DriveTerminalAccess;

import de.mari_023.ae2wtlib.api.terminal.ItemWT;
import de.mari_023.ae2wtlib.api.terminal.WTMenuHost;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;

public final class WirelessDriveTerminalWtlibHost extends WTMenuHost implements DriveTerminalAccess {
    public WirelessDriveTerminalWtlibHost(
            ItemWT item,
            Player player,
            ItemMenuHostLocator locator,
            BiConsumer<Player, ISubMenu> returnToMainMenu) {
        super(item, player, locator, returnToMainMenu);
    }

    @Override
    public IGrid getDriveTerminalGrid() {
        var node = getActionableNode();
        // Returns null when there is no node or it is inactive, rather than a grid that cannot be
        // used.
        return node != null && node.isActive() ? node.getGrid() : null;
    }

    @Override
    public boolean isDriveTerminalUsable(Player player) {
        var node = getActionableNode();
        // Player identity is compared by reference, so only the exact player who opened the host
        // qualifies.
        return player == getPlayer() && node != null && node.isActive() && node.getGrid() != null;
    }

    @Override
    public boolean isDriveTerminalMenuValid(Player player) {
        // Unlike isDriveTerminalUsable, this ignores the node and grid entirely.
        return player == getPlayer();
    }
}
