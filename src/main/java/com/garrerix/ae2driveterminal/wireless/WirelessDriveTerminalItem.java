/*
 * Defines the wireless drive terminal item, a single-stack powered tool whose battery size comes
 * from the AE2 config. Opening it builds a WirelessDriveTerminalMenuHost, and the menu that host
 * serves is DriveTerminalMenu's wireless type. The host's return callback reopens the terminal
 * from the player's inventory, and the tooltip adds one translated line.
 */
package com.garrerix.ae2driveterminal.wireless;

import appeng.core.AEConfig;
import appeng.helpers.WirelessTerminalMenuHost;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.menu.locator.ItemMenuHostLocator;

import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class WirelessDriveTerminalItem extends WirelessTerminalItem {
    public WirelessDriveTerminalItem(Item.Properties properties) {
        // Battery capacity is read from AEConfig when the item is built, and stacksTo(1) keeps
        // each terminal in its own stack.
        super(AEConfig.instance().getWirelessTerminalBattery(), properties.stacksTo(1));
    }

    public MenuType<?> getMenuType() {
        return DriveTerminalMenu.WIRELESS_TYPE;
    }

    @Override
    public WirelessTerminalMenuHost<?> getMenuHost(Player player, ItemMenuHostLocator locator,
                                                   @Nullable BlockHitResult hitResult) {
        // The lambda is the host's return-to-main-menu callback: it ignores the sub-menu and
        // reopens the terminal from the inventory at the same locator.
        return new WirelessDriveTerminalMenuHost(this, player, locator,
                (returningPlayer, subMenu) -> openFromInventory(returningPlayer, locator, true));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, lines, flag);
        // Added after the superclass lines, so this text always appears last in the tooltip.
        lines.add(Component.translatable("tooltip.ae2driveterminal.wireless_drive_terminal"));
    }
}
