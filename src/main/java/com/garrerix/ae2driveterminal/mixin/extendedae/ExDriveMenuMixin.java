/*
 * Gives ExtendedAE's extended drive menu the same hide and rename settings as the AE2 drive menu,
 * so the shared settings screen works with either one. Pseudo lets the mixin target a class named
 * only by a string, so it applies only when that class is present. The flow is the same as for the
 * AE2 menu. A client request becomes a named action, the server handler acts on the menu's drive,
 * and the name is refreshed and synced back.
 */
package com.garrerix.ae2driveterminal.mixin.extendedae;

import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.guisync.GuiSync;

import com.garrerix.ae2driveterminal.access.AEBaseMenuActionAccess;
import com.garrerix.ae2driveterminal.access.DriveMenuSettingsAccess;
import com.garrerix.ae2driveterminal.access.DriveNames;
import com.garrerix.ae2driveterminal.access.DriveTerminalVisibility;

import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.glodblock.github.extendedae.container.ContainerExDrive", remap = false)
public abstract class ExDriveMenuMixin implements DriveMenuSettingsAccess {
    /**
     * These are the same action strings as the AE2 drive menu's, so requests from the shared
     * settings screen reach either menu type.
     */
    @Unique
    private static final String ACTION_SET_HIDDEN = "ae2driveterminal:setHidden";

    @Unique
    private static final String ACTION_SET_NAME = "ae2driveterminal:setName";

    /**
     * This uses sync index 90 like the AE2 drive menu. Each GuiSync index on one menu must be
     * distinct from the others that menu syncs.
     */
    @Unique
    @GuiSync(90)
    public String ae2driveterminal$driveName = "";

    /**
     * The handler's parameters must match the target constructor's signature for the injection to
     * apply.
     */
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void ae2driveterminal$registerAction(int id, Inventory playerInventory, DriveBlockEntity blockEntity,
            CallbackInfo ci) {
        ((AEBaseMenuActionAccess) this).ae2driveterminal$registerClientAction(ACTION_SET_HIDDEN, Boolean.class,
                this::ae2driveterminal$setHidden);
        ((AEBaseMenuActionAccess) this).ae2driveterminal$registerClientAction(ACTION_SET_NAME, String.class,
                this::ae2driveterminal$setName);
        // Only the server reads the name from the drive; the client copy stays empty until a sync
        // arrives.
        if (!((AEBaseMenu) (Object) this).isClientSide()) {
            this.ae2driveterminal$driveName = DriveNames.getName(blockEntity);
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
        // Called from the base menu's broadcastChanges hook, so a name changed elsewhere reaches
        // this menu's client within the next sync pass.
        AEBaseMenu menu = (AEBaseMenu) (Object) this;
        if (!menu.isClientSide() && menu.getBlockEntity() instanceof DriveBlockEntity blockEntity) {
            this.ae2driveterminal$driveName = DriveNames.getName(blockEntity);
        }
    }

    @Unique
    private void ae2driveterminal$setHidden(Boolean hidden) {
        // A null payload is dropped instead of being unboxed.
        if (hidden == null) {
            return;
        }

        AEBaseMenu menu = (AEBaseMenu) (Object) this;
        // The action is ignored if the player no longer has this menu open.
        if (menu.getPlayer().containerMenu != menu) {
            return;
        }

        // Only the visibility interface is checked here, and the drive mixin adds that interface
        // to AE2 drive block entities.
        if (!(menu.getBlockEntity() instanceof DriveTerminalVisibility visibility)) {
            return;
        }

        visibility.ae2driveterminal$setHidden(hidden);
    }

    @Unique
    private void ae2driveterminal$setName(String name) {
        AEBaseMenu menu = (AEBaseMenu) (Object) this;
        if (menu.getBlockEntity() instanceof DriveBlockEntity blockEntity) {
            // The name is read back through DriveNames after renaming, so the synced field holds
            // what getName reports.
            DriveNames.rename(menu, blockEntity, name);
            this.ae2driveterminal$driveName = DriveNames.getName(blockEntity);
        }
    }
}
