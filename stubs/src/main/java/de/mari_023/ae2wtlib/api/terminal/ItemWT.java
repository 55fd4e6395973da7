// Stand-in for ae2wtlib's ItemWT: a wireless terminal item whose menu type depends on the located stack; its host comes from its terminal definition.
package de.mari_023.ae2wtlib.api.terminal;

import appeng.core.AEConfig;
import appeng.helpers.WirelessTerminalMenuHost;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.menu.locator.ItemMenuHostLocator;
import de.mari_023.ae2wtlib.api.registration.WTDefinition;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public abstract class ItemWT extends WirelessTerminalItem {
    public ItemWT() {
        super(AEConfig.instance().getWirelessTerminalBattery(), new Item.Properties().stacksTo(1));
    }

    @Override
    public abstract MenuType<?> getMenuType(ItemMenuHostLocator locator, Player player);

    protected WTDefinition definitionFor(ItemStack stack) {
        return WTDefinition.ofItem(this);
    }

    @Override
    public WirelessTerminalMenuHost<?> getMenuHost(Player player, ItemMenuHostLocator locator, BlockHitResult hitResult) {
        WTDefinition def = definitionFor(locator.locateItem(player));
        return def == null ? null : def.hostFactory().create(this, player, locator, (p, subMenu) -> openFromInventory(p, locator, true));
    }
}
