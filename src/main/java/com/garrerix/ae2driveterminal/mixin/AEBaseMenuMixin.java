/*
 * Exposes AE2's protected client-action registration and sending on every AE2 menu, and at the
 * start of each sync pass asks menus that carry drive settings to refresh their drive name. The
 * drive menu mixins use the two invokers to wire their hide and rename actions, and they rely on
 * the broadcastChanges hook to keep the synced name current.
 */
package com.garrerix.ae2driveterminal.mixin;

import appeng.menu.AEBaseMenu;

import com.garrerix.ae2driveterminal.access.AEBaseMenuActionAccess;
import com.garrerix.ae2driveterminal.access.DriveMenuSettingsAccess;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AEBaseMenu.class)
public abstract class AEBaseMenuMixin implements AEBaseMenuActionAccess {
    /**
     * Invokers call AE2's own methods, and remap is off because these AE2 names are not
     * game-mapped.
     */
    @Override
    @Invoker(value = "registerClientAction", remap = false)
    public abstract <T> void ae2driveterminal$registerClientAction(String name, Class<T> type, Consumer<T> handler);

    @Override
    @Invoker(value = "sendClientAction", remap = false)
    public abstract <T> void ae2driveterminal$sendClientAction(String name, T data);

    /**
     * Runs at the head so a changed drive name is already in the field when AE2 compares and sends
     * synced fields in this same pass.
     */
    @Inject(method = "broadcastChanges", at = @At("HEAD"), remap = false)
    private void ae2driveterminal$refreshDriveName(CallbackInfo ci) {
        if (this instanceof DriveMenuSettingsAccess access) {
            access.ae2driveterminal$refreshName();
        }
    }
}
