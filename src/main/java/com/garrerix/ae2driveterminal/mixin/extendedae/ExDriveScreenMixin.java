/*
 * Adds the same cog settings button to ExtendedAE's extended drive screen when that class is
 * present. Pseudo targets the screen by its class name. The menu parameter is taken as AE2's base
 * menu type rather than the ExtendedAE menu class. Pressing the button opens the shared drive
 * settings screen with the drive's current hidden flag and the menu as settings access.
 */
package com.garrerix.ae2driveterminal.mixin.extendedae;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.Icon;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.widgets.IconButton;
import appeng.menu.AEBaseMenu;

import com.garrerix.ae2driveterminal.access.AEBaseScreenToolbarAccess;
import com.garrerix.ae2driveterminal.access.DriveMenuSettingsAccess;
import com.garrerix.ae2driveterminal.access.DriveTerminalVisibility;
import com.garrerix.ae2driveterminal.client.DriveSettingsScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.glodblock.github.extendedae.client.gui.GuiExDrive", remap = false)
public abstract class ExDriveScreenMixin {
    /**
     * Coerce lets the handler accept AEBaseMenu in place of the target's own menu parameter type.
     * This holds only while that menu type is an AEBaseMenu.
     */
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void ae2driveterminal$addSettingsButton(@Coerce AEBaseMenu menu, Inventory playerInventory, Component title,
            ScreenStyle style, CallbackInfo ci) {
        ((AEBaseScreenToolbarAccess) this).ae2driveterminal$addToLeftToolbar(new IconButton(button -> {
            // Nothing opens unless the block entity carries the visibility flag and the menu
            // carries the settings access that ExDriveMenuMixin adds.
            if (menu.getBlockEntity() instanceof DriveTerminalVisibility visibility
                    && menu instanceof DriveMenuSettingsAccess settingsAccess) {
                DriveSettingsScreen.open((AEBaseScreen<?>) (Object) this, visibility.ae2driveterminal$isHidden(),
                        settingsAccess);
            }
        }) {
            @Override
            protected Icon getIcon() {
                return Icon.COG;
            }

            @Override
            public Component getMessage() {
                // This uses the same translation key as the button on the AE2 drive screen.
                return Component.translatable("gui.ae2driveterminal.settings");
            }
        });
    }
}
