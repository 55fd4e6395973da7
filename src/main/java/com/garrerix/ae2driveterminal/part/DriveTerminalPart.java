/*
 * Makes a cable part that opens the drive terminal menu and reports the state of the network node
 * to the player. A right-click is handled on the server only: when isUsableBy passes, the menu is
 * opened through a part locator, and otherwise offlineMessage picks a status text for the action
 * bar. The DriveTerminalAccess methods let the menu and the snapshot code ask the part for its
 * grid and for the same usability check. getDriveTerminalGrid applies stricter node checks than
 * isUsableBy, returning a grid only when the node is ready, powered, booted and active.
 */
package com.garrerix.ae2driveterminal.part;

import appeng.api.networking.IGrid;
import appeng.api.networking.IManagedGridNode;
import appeng.api.parts.IPartItem;
import appeng.api.parts.IPartModel;
import appeng.items.parts.PartModels;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocators;
import appeng.parts.PartModel;
import appeng.parts.reporting.AbstractDisplayPart;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.garrerix.ae2driveterminal.menu.DriveTerminalAccess;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class DriveTerminalPart extends AbstractDisplayPart implements DriveTerminalAccess {
    @PartModels
    public static final ResourceLocation MODEL_OFF = AE2DriveTerminal.id("part/drive_terminal_off");
    @PartModels
    public static final ResourceLocation MODEL_ON = AE2DriveTerminal.id("part/drive_terminal_on");

    private static final IPartModel MODELS_OFF =
            new PartModel(MODEL_BASE, MODEL_OFF);
    private static final IPartModel MODELS_ON =
            new PartModel(MODEL_BASE, MODEL_ON);

    /**
     * The true flag asks the base display part to require a channel.
     */
    public DriveTerminalPart(final IPartItem<?> partItem) {
        super(partItem, true);
    }

    /**
     * The super call runs first so that inherited handling can take the click; the menu is opened
     * only when it does not and only on the server. The method returns true on both sides either
     * way, so the click is always consumed.
     */
    @Override
    public boolean onUseWithoutItem(final Player player, final Vec3 pos) {
        if (!super.onUseWithoutItem(player, pos) && !isClientSide()) {
            if (isUsableBy(player)) {
                MenuOpener.open(DriveTerminalMenu.TYPE, player, MenuLocators.forPart(this));
            } else {
                player.displayClientMessage(offlineMessage(), true);
            }
        }
        return true;
    }

    /**
     * Checks run from cheapest to the node state: the host must exist and share the player's
     * level, the player must be allowed to interact at the block, and must be within 8 blocks of
     * its centre, since 64 is 8 squared.
     */
    public boolean isUsableBy(final Player player) {
        final BlockEntity hostBlockEntity = this.getBlockEntity();
        if (hostBlockEntity == null || this.getHost() == null || hostBlockEntity.getLevel() == null
                || player.level() != hostBlockEntity.getLevel()) {
            return false;
        }
        if (!player.level().mayInteract(player, hostBlockEntity.getBlockPos())) {
            return false;
        }
        if (player.distanceToSqr(Vec3.atCenterOf(hostBlockEntity.getBlockPos())) > 64) {
            return false;
        }

        return this.getMainNode().isActive();
    }

    @Override
    public IGrid getDriveTerminalGrid() {
        final IManagedGridNode mainNode = this.getMainNode();
        return mainNode.isReady() && mainNode.isPowered() && mainNode.hasGridBooted() && mainNode.isActive()
                ? mainNode.getGrid()
                : null;
    }

    @Override
    public boolean isDriveTerminalUsable(final Player player) {
        return isUsableBy(player);
    }

    @Override
    public boolean isDriveTerminalMenuValid(final Player player) {
        return this.isUsableBy(player);
    }

    /**
     * Node checks run in a fixed order and the first one that fails picks the key; for example, a
     * node that is powered but not yet booted yields the booting message. When every check passes,
     * as when the player failed only on distance or permission, the generic offline key is
     * returned.
     */
    public Component offlineMessage() {
        final IManagedGridNode mainNode = this.getMainNode();
        if (!mainNode.isReady()) {
            return Component.translatable("message.ae2driveterminal.offline");
        }
        if (!mainNode.isPowered()) {
            return Component.translatable("message.ae2driveterminal.unpowered");
        }
        if (!mainNode.hasGridBooted()) {
            return Component.translatable("message.ae2driveterminal.booting");
        }
        if (!mainNode.isActive()) {
            return Component.translatable("message.ae2driveterminal.missing_channel");
        }
        return Component.translatable("message.ae2driveterminal.offline");
    }

    @Override
    public IPartModel getStaticModels() {
        // The same on model is given for both the powered and the has-channel states, so only the
        // unpowered state shows the off model.
        return selectModel(MODELS_OFF, MODELS_ON, MODELS_ON);
    }
}
