/*
 * Builds the drive terminal's settings sub-screen, where a back tab returns to the parent terminal
 * screen. Each checkbox starts from its stored DriveTerminalConfig value and writes the new value
 * back to the config when toggled. The extended-drives and other-dimensions toggles also pass the
 * value to the open menu. The fill-level border toggle only updates the config.
 */
package com.garrerix.ae2driveterminal.client;

import appeng.client.gui.AESubScreen;
import appeng.client.gui.Icon;
import appeng.client.gui.widgets.AECheckbox;
import appeng.client.gui.widgets.TabButton;

import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;

import net.minecraft.network.chat.Component;

public final class DriveTerminalSettingsScreen<M extends DriveTerminalMenu>
        extends AESubScreen<M, DriveTerminalScreen<M>> {
    /**
     * showExtendedOption decides whether the extended-drives checkbox exists at all; when it is
     * false, that setting is neither shown nor changed from here.
     */
    public DriveTerminalSettingsScreen(DriveTerminalScreen<M> parent, boolean showExtendedOption) {
        super(parent, "/screens/drive_terminal_settings.json");

        widgets.add("back", new TabButton(
                Icon.BACK,
                Component.translatable("gui.done"),
                btn -> returnToParent()));

        // Single-element holders let each checkbox callback read its own checkbox
        if (showExtendedOption) {
            AECheckbox[] showExtendedDrives = new AECheckbox[1];
            showExtendedDrives[0] = widgets.addCheckbox(
                    "showExtendedDrives",
                    Component.translatable("gui.ae2driveterminal.show_extended_drives"),
                    () -> {
                        boolean enabled = showExtendedDrives[0].isSelected();
                        DriveTerminalConfig.setShowExtendedDrives(enabled);
                        menu.setShowExtendedDrives(enabled);
                    });
            showExtendedDrives[0].setSelected(DriveTerminalConfig.showExtendedDrives());
        }

        AECheckbox[] showOtherDimensions = new AECheckbox[1];
        showOtherDimensions[0] = widgets.addCheckbox(
                "showOtherDimensions",
                Component.translatable("gui.ae2driveterminal.show_other_dimensions"),
                () -> {
                    boolean enabled = showOtherDimensions[0].isSelected();
                    DriveTerminalConfig.setShowOtherDimensions(enabled);
                    menu.setShowOtherDimensions(enabled);
                });
        showOtherDimensions[0].setSelected(DriveTerminalConfig.showOtherDimensions());

        AECheckbox[] showFillLevelBorder = new AECheckbox[1];
        showFillLevelBorder[0] = widgets.addCheckbox(
                "showFillLevelBorder",
                Component.translatable("gui.ae2driveterminal.show_fill_level_border"),
                () -> {
                    // Unlike the other two toggles this one makes no menu call; the border setting
                    // is kept only in the config.
                    DriveTerminalConfig.setShowFillLevelBorder(showFillLevelBorder[0].isSelected());
                });
        showFillLevelBorder[0].setSelected(DriveTerminalConfig.showFillLevelBorder());
    }

    /**
     * The sub-screen is built against the same parent screen it replaces, so the back tab's
     * returnToParent leads back to that terminal.
     */
    public static <M extends DriveTerminalMenu> void open(
            DriveTerminalScreen<M> parent,
            boolean showExtendedOption) {
        parent.switchToScreen(new DriveTerminalSettingsScreen<>(parent, showExtendedOption));
    }
}
