// Stand-in for ae2wtlib's ItemWUT: the universal terminal; it opens whichever installed terminal is current.
package de.mari_023.ae2wtlib.api.terminal;

import appeng.api.upgrades.IUpgradeInventory;
import appeng.menu.locator.ItemMenuHostLocator;
import de.mari_023.ae2wtlib.api.registration.WTDefinition;
import java.util.List;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class ItemWUT extends ItemWT {
    public static final DataComponentType<String> CURRENT_TERMINAL = new DataComponentType<>("ae2wtlib:current_terminal",
            StreamCodec.of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf));
    public static final ItemWUT UNIVERSAL_TERMINAL = new ItemWUT();

    static {
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("ae2wtlib", "wireless_universal_terminal"), UNIVERSAL_TERMINAL);
    }

    public List<WTDefinition> installedTerminals(ItemStack stack) {
        return WTDefinition.values().stream().filter(d -> stack.has(d.componentType())).toList();
    }

    public WTDefinition getCurrentTerminal(ItemStack stack) {
        List<WTDefinition> installed = installedTerminals(stack);
        String current = stack.get(CURRENT_TERMINAL);
        return installed.stream().filter(d -> d.name().equals(current)).findFirst().orElse(installed.isEmpty() ? null : installed.get(0));
    }

    @Override
    protected WTDefinition definitionFor(ItemStack stack) {
        return getCurrentTerminal(stack);
    }

    @Override
    public MenuType<?> getMenuType(ItemMenuHostLocator locator, Player player) {
        WTDefinition def = getCurrentTerminal(locator.locateItem(player));
        return def == null ? null : def.menuType();
    }

    public void onUpgradesChanged(ItemStack stack, IUpgradeInventory upgrades) {
    }
}
