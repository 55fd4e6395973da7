/*
 * Host hooks for a drive terminal: its grid, plus per-player usability and menu-validity checks.
 */
package com.garrerix.ae2driveterminal.menu;

import appeng.api.networking.IGrid;

import net.minecraft.world.entity.player.Player;

public interface DriveTerminalAccess {
    IGrid getDriveTerminalGrid();

    boolean isDriveTerminalUsable(Player player);

    boolean isDriveTerminalMenuValid(Player player);
}
