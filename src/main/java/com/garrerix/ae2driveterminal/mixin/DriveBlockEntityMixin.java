/*
 * Adds a persisted flag to AE2 drive block entities that marks a drive as hidden from the drive
 * terminal. The flag is read after AE2 loads the tag and written after AE2 saves it, under one
 * shared NBT key. The setter reacts only to real changes, marking the drive for saving and for an
 * update to clients.
 */
package com.garrerix.ae2driveterminal.mixin;

import appeng.blockentity.storage.DriveBlockEntity;

import com.garrerix.ae2driveterminal.access.DriveTerminalVisibility;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DriveBlockEntity.class)
public abstract class DriveBlockEntityMixin implements DriveTerminalVisibility {
    @Unique
    private boolean ae2driveterminal$hidden;

    @Inject(method = "loadTag", at = @At("TAIL"), remap = false)
    private void ae2driveterminal$loadVisibility(CompoundTag data, HolderLookup.Provider registries, CallbackInfo ci) {
        // A missing key reads as false, so drives saved without the flag load as visible.
        this.ae2driveterminal$hidden = data.getBoolean("ae2driveterminal:hidden");
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"), remap = false)
    private void ae2driveterminal$saveVisibility(CompoundTag data, HolderLookup.Provider registries, CallbackInfo ci) {
        data.putBoolean("ae2driveterminal:hidden", this.ae2driveterminal$hidden);
    }

    @Override
    public boolean ae2driveterminal$isHidden() {
        return this.ae2driveterminal$hidden;
    }

    @Override
    public void ae2driveterminal$setHidden(boolean hidden) {
        // Returning on an unchanged value avoids marking the drive dirty and sending an update
        // when nothing changed.
        if (this.ae2driveterminal$hidden == hidden) {
            return;
        }

        this.ae2driveterminal$hidden = hidden;
        // The cast goes through Object because the mixin class is not a DriveBlockEntity at
        // compile time, although it is merged into one at runtime.
        DriveBlockEntity drive = (DriveBlockEntity) (Object) this;
        drive.setChanged();
        // setChanged flags the new value for saving, and markForUpdate asks AE2 to push the
        // block's state out to clients.
        drive.markForUpdate();
    }
}
