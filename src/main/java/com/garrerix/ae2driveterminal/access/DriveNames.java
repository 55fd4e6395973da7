/*
 * Reads, checks and applies drive names. A valid name is at most 64 characters before stripping,
 * non-empty after stripping, and unchanged by Minecraft's text filter. rename applies a name only
 * on the server side, and only while the player still has that menu open, may build, and the drive
 * is not removed.
 */
package com.garrerix.ae2driveterminal.access;

import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.AEBaseMenu;

import net.minecraft.util.StringUtil;

public final class DriveNames {
    public static final int MAX_LENGTH = 64;

    private DriveNames() {
    }

    public static String getName(DriveBlockEntity drive) {
        var name = drive.hasCustomName() ? drive.getCustomName().getString() : "";
        // A custom name longer than MAX_LENGTH is cut to its first 64 characters, and a drive
        // without one gives "".
        return name.substring(0, Math.min(name.length(), MAX_LENGTH));
    }

    public static String validate(String name) {
        if (name == null || name.length() > MAX_LENGTH) {
            return null;
        }

        var stripped = name.strip();
        // For example, "  Drive A  " returns "Drive A", while a blank name or one that filterText
        // changes returns null.
        return stripped.isEmpty() || !StringUtil.filterText(stripped).equals(stripped) ? null : stripped;
    }

    public static void rename(AEBaseMenu menu, DriveBlockEntity drive, String requestedName) {
        var name = validate(requestedName);
        var player = menu.getPlayer();
        if (name == null || menu.isClientSide()
                || player.containerMenu != menu
                || !menu.stillValid(player)
                || !player.mayBuild()
                || drive.isRemoved()) {
            return;
        }

        drive.setName(name);
        drive.saveChanges();
    }
}
