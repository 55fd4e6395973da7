/*
 * Gives drive settings code access to AE2's left toolbar. After AE2 updates any screen before
 * rendering, it replaces the dialog title when the screen's menu carries drive settings and its
 * block entity is a drive. The title is built from the synced drive name, wrapped in a label on
 * the settings and rename screens, and cut to fit the screen width.
 */
package com.garrerix.ae2driveterminal.mixin.client;

import appeng.blockentity.storage.DriveBlockEntity;
import appeng.client.gui.AEBaseScreen;

import com.garrerix.ae2driveterminal.access.AEBaseScreenToolbarAccess;
import com.garrerix.ae2driveterminal.access.DriveMenuSettingsAccess;
import com.garrerix.ae2driveterminal.client.DriveRenameScreen;
import com.garrerix.ae2driveterminal.client.DriveSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AEBaseScreen.class)
public abstract class AEBaseScreenMixin implements AEBaseScreenToolbarAccess {
    /**
     * Shadowed so the text with id dialog_title can be overwritten after AE2 has set it.
     */
    @Shadow(remap = false)
    protected abstract void setTextContent(String id, Component text);

    @Override
    @Invoker(value = "addToLeftToolbar", remap = false)
    public abstract <B extends Button> B ae2driveterminal$addToLeftToolbar(B button);

    /**
     * Injected at the tail so this title replaces whatever the screen set earlier in the same
     * update.
     */
    @Inject(method = "updateBeforeRender", at = @At("TAIL"), remap = false)
    private void ae2driveterminal$updateDriveTitle(CallbackInfo ci) {
        AEBaseScreen<?> screen = (AEBaseScreen<?>) (Object) this;
        if (!(screen.getMenu() instanceof DriveMenuSettingsAccess access)) {
            return;
        }

        if (!(screen.getMenu().getBlockEntity() instanceof DriveBlockEntity drive)) {
            return;
        }

        // An empty synced name falls back to the drive block's own name.
        Component driveName = access.ae2driveterminal$getDriveName().isEmpty()
                ? drive.getBlockState().getBlock().getName()
                : Component.literal(access.ae2driveterminal$getDriveName());
        Component title = driveName;
        // These are pixels kept free of the screen width. For a screen 176 wide, a plain or rename
        // title may use 160 pixels and a settings title 136.
        int padding = 16;
        // A plain drive screen shows just the name. The two dialog screens wrap it in their
        // translated label, and the rename screen keeps the 16 pixel padding.
        if (screen instanceof DriveSettingsScreen) {
            title = Component.translatable("gui.ae2driveterminal.named_drive_settings", driveName);
            padding = 40;
        } else if (screen instanceof DriveRenameScreen) {
            title = Component.translatable("gui.ae2driveterminal.rename_named_drive", driveName);
        }

        // Trim the title so it fits inside the screen width
        this.setTextContent("dialog_title", Component.literal(Minecraft.getInstance().font
                .plainSubstrByWidth(title.getString(), screen.getXSize() - padding)));
    }
}
