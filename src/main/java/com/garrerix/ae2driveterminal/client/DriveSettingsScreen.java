/*
 * A drive settings sub-screen with a back tab, a hide-in-drive-terminal checkbox and a rename
 * button. Each toggle of the checkbox sends the request with the checkbox's current state. Rename
 * opens DriveRenameScreen with the current drive name and routes the result to requestName, and
 * open switches the parent screen to a new instance.
 */
package com.garrerix.ae2driveterminal.client;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.AESubScreen;
import appeng.client.gui.Icon;
import appeng.client.gui.widgets.AECheckbox;
import appeng.client.gui.widgets.TabButton;
import appeng.menu.AEBaseMenu;

import com.garrerix.ae2driveterminal.access.DriveMenuSettingsAccess;

import net.minecraft.network.chat.Component;

public final class DriveSettingsScreen<M extends AEBaseMenu, P extends AEBaseScreen<M>> extends AESubScreen<M, P> {
    public DriveSettingsScreen(P parent, boolean initiallyHidden, DriveMenuSettingsAccess settings) {
        super(parent, "/screens/drive_settings.json");
        widgets.add("back", new TabButton(
                Icon.BACK, Component.translatable("gui.done"), button -> returnToParent()));

        // Holder so the checkbox callback can read the checkbox it belongs to
        AECheckbox[] hideDrive = new AECheckbox[1];
        hideDrive[0] = widgets.addCheckbox("hideInDriveTerminal",
                Component.translatable("gui.ae2driveterminal.hide_in_drive_terminal"),
                () -> settings.ae2driveterminal$requestHideInDriveTerminal(hideDrive[0].isSelected()));
        // The checkbox starts from the hidden state the caller passes in, not from a value read
        // here.
        hideDrive[0].setSelected(initiallyHidden);

        // The drive name is read when the button is pressed, so the rename screen opens with the
        // latest name the menu holds.
        widgets.addButton("rename", Component.translatable("gui.ae2driveterminal.rename_drive"), () ->
                switchToScreen(new DriveRenameScreen<>(
                        this,
                        settings.ae2driveterminal$getDriveName(),
                        settings::ae2driveterminal$requestName)));
    }

    public static <M extends AEBaseMenu, P extends AEBaseScreen<M>> void open(
            P parent,
            boolean initiallyHidden,
            DriveMenuSettingsAccess settings) {
        parent.switchToScreen(new DriveSettingsScreen<>(parent, initiallyHidden, settings));
    }
}
