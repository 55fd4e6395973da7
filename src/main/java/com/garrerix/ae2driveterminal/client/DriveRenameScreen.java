/*
 * A sub-screen with one text field for a drive name. Save is enabled only while
 * DriveNames.validate accepts the text. Saving passes the stripped, validated name to the renamed
 * callback and returns to the parent. Enter saves and Escape goes back.
 */
package com.garrerix.ae2driveterminal.client;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.AESubScreen;
import appeng.client.gui.widgets.AE2Button;
import appeng.client.gui.widgets.AETextField;
import appeng.menu.AEBaseMenu;

import com.garrerix.ae2driveterminal.access.DriveNames;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class DriveRenameScreen<M extends AEBaseMenu, P extends AEBaseScreen<M>> extends AESubScreen<M, P> {
    private final AETextField name;
    private final AE2Button save;
    private final Consumer<String> renamed;

    public DriveRenameScreen(P parent, String initialName, Consumer<String> renamed) {
        super(parent, "/screens/drive_rename.json");
        this.renamed = renamed;
        // With an empty current name the title from the screen JSON stays. Otherwise the title
        // names the drive and is trimmed to 210 pixels.
        if (!initialName.isEmpty()) {
            setTextContent("dialog_title", Component.literal(font.plainSubstrByWidth(
                    Component.translatable("gui.ae2driveterminal.rename_named_drive", initialName).getString(), 210)));
        }
        name = widgets.addTextField("name");
        name.setMaxLength(DriveNames.MAX_LENGTH);
        save = widgets.addButton("save", Component.translatable("gui.done"), this::saveName);
        widgets.addButton("cancel", Component.translatable("gui.cancel"), this::returnToParent);
        // The responder keeps save.active in step with each edit of the field.
        name.setResponder(value -> save.active = DriveNames.validate(value) != null);
        name.setValue(initialName);
        // The initial state is set explicitly, so an empty or invalid starting name leaves save
        // disabled.
        save.active = DriveNames.validate(initialName) != null;
    }

    @Override
    protected void init() {
        super.init();
        // Focusing the field and selecting all its text lets typing replace the old name at once.
        setInitialFocus(name);
        name.selectAll();
    }

    private void saveName() {
        var value = DriveNames.validate(name.getValue());
        if (value != null) {
            renamed.accept(value);
            returnToParent();
        }
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Escape returns to the parent instead of closing everything.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            returnToParent();
            return true;
        }
        // Enter is always consumed, but it only saves and closes when the text validates;
        // otherwise the screen stays open.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            saveName();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }
}
