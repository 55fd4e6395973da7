/*
 * Adds hide and rename settings to AE2's drive menu. The constructor registers two named client
 * actions. The screen calls the request methods, which send the action, and the server runs the
 * matching handler against this menu's drive. A GuiSync field carries the drive name from server
 * to client. The server fills it at construction, after each rename, and at the start of every
 * broadcastChanges through the base menu hook, while the client only reads it.
 */
package com.garrerix.ae2driveterminal.mixin;

import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.guisync.GuiSync;
import appeng.menu.implementations.DriveMenu;

import com.garrerix.ae2driveterminal.access.AEBaseMenuActionAccess;
import com.garrerix.ae2driveterminal.access.DriveMenuSettingsAccess;
import com.garrerix.ae2driveterminal.access.DriveNames;
import com.garrerix.ae2driveterminal.access.DriveTerminalVisibility;

import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DriveMenu.class)
public abstract class DriveMenuMixin implements DriveMenuSettingsAccess {
    /**
     * These action names must match on both sides of the menu, and the ExtendedAE drive menu uses
     * the same strings.
     */
    @Unique
    private static final String ACTION_SET_HIDDEN = "ae2driveterminal:setHidden";

    @Unique
    private static final String ACTION_SET_NAME = "ae2driveterminal:setName";

    /**
     * Index 90 identifies this field in AE2's menu sync. The empty default is what the screen
     * title treats as no custom name.
     */
    @Unique
    @GuiSync(90)
    public String ae2driveterminal$driveName = "";

    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void ae2driveterminal$registerAction(int id, Inventory playerInventory, DriveBlockEntity drive, CallbackInfo ci) {
        ((AEBaseMenuActionAccess) this).ae2driveterminal$registerClientAction(ACTION_SET_HIDDEN, Boolean.class, this::ae2driveterminal$setHidden);
        ((AEBaseMenuActionAccess) this).ae2driveterminal$registerClientAction(ACTION_SET_NAME, String.class, this::ae2driveterminal$setName);
        // Only the server reads the name from the drive; the client copy keeps the empty default
        // until a sync delivers the value.
        if (!((AEBaseMenu) (Object) this).isClientSide()) {
            this.ae2driveterminal$driveName = DriveNames.getName(drive);
        }
    }

    @Override
    public void ae2driveterminal$requestHideInDriveTerminal(boolean hidden) {
        ((AEBaseMenuActionAccess) this).ae2driveterminal$sendClientAction(ACTION_SET_HIDDEN, hidden);
    }

    @Override
    public void ae2driveterminal$requestName(String name) {
        ((AEBaseMenuActionAccess) this).ae2driveterminal$sendClientAction(ACTION_SET_NAME, name);
    }

    @Override
    public String ae2driveterminal$getDriveName() {
        return this.ae2driveterminal$driveName;
    }

    @Override
    public void ae2driveterminal$refreshName() {
        AEBaseMenu menu = (AEBaseMenu) (Object) this;
        if (!menu.isClientSide() && menu.getBlockEntity() instanceof DriveBlockEntity drive) {
            this.ae2driveterminal$driveName = DriveNames.getName(drive);
        }
    }

    @Unique
    private void ae2driveterminal$setHidden(Boolean hidden) {
        // A null payload is dropped instead of being unboxed.
        if (hidden == null) {
            return;
        }

        AEBaseMenu menu = (AEBaseMenu) (Object) this;
        // The action is ignored if the player no longer has this menu open, so a late request
        // cannot change the drive after the menu has closed.
        if (menu.getPlayer().containerMenu != menu) {
            return;
        }

        // Both checks must pass: the block entity must be a drive and must carry the visibility
        // flag added by the drive mixin.
        if (!(menu.getBlockEntity() instanceof DriveBlockEntity drive) || !(drive instanceof DriveTerminalVisibility visibility)) {
            return;
        }

        visibility.ae2driveterminal$setHidden(hidden);
    }

    @Unique
    private void ae2driveterminal$setName(String name) {
        AEBaseMenu menu = (AEBaseMenu) (Object) this;
        if (menu.getBlockEntity() instanceof DriveBlockEntity drive) {
            // The name is read back through DriveNames after renaming, so the synced field holds
            // what getName reports rather than the raw request.
            DriveNames.rename(menu, drive, name);
            this.ae2driveterminal$driveName = DriveNames.getName(drive);
        }
    }
}
