/*
 * Adapts the wireless terminal host to DriveTerminalAccess, deriving grid access from the host's
 * actionable grid node.
 */
package com.garrerix.ae2driveterminal.wireless;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.helpers.WirelessTerminalMenuHost;
import appeng.menu.ISubMenu;
import appeng.menu.locator.ItemMenuHostLocator;

import com.garrerix.ae2driveterminal.menu.DriveTerminalAccess;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;

/**
 * Menu host for the wireless drive terminal. {@link #isDriveTerminalUsable(Player)}
 * gates the menu on the holding player and an active grid node.
 */
public final class WirelessDriveTerminalMenuHost extends WirelessTerminalMenuHost<WirelessDriveTerminalItem>
        implements DriveTerminalAccess {

    public WirelessDriveTerminalMenuHost(WirelessDriveTerminalItem item, Player player, ItemMenuHostLocator locator,
                                         BiConsumer<Player, ISubMenu> returnToMainMenu) {
        super(item, player, locator, returnToMainMenu);
    }

    @Override
    public IGrid getDriveTerminalGrid() {
        IGridNode node = getActionableNode();
        // Returns null when there is no actionable node or the node is inactive, so callers must
        // handle a missing grid.
        return node != null && node.isActive() ? node.getGrid() : null;
    }

    @Override
    public boolean isDriveTerminalUsable(Player player) {
        IGridNode node = getActionableNode();
        // Goes beyond getDriveTerminalGrid by also requiring that the active node's grid is
        // non-null.
        return player == getPlayer() && node != null && node.isActive() && node.getGrid() != null;
    }

    @Override
    public boolean isDriveTerminalMenuValid(Player player) {
        // Only the player is checked, so the menu stays valid even while the node is inactive and
        // the terminal is unusable.
        return player == getPlayer();
    }
}
