// Stand-in for AE2's WirelessTerminalItem: a battery-powered item linked to a grid, opening its menu from the hand or an inventory slot (unlinked too: its host then has no node).
package appeng.items.tools.powered;

import appeng.api.config.Actionable;
import appeng.api.features.IGridLinkableHandler;
import appeng.api.ids.AEComponents;
import appeng.api.implementations.menuobjects.IMenuItem;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.stacks.AEItemKey;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.helpers.WirelessTerminalMenuHost;
import appeng.menu.MenuOpener;
import appeng.menu.locator.ItemMenuHostLocator;
import appeng.menu.locator.MenuLocators;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class WirelessTerminalItem extends Item implements IMenuItem {
    public static final IGridLinkableHandler LINKABLE_HANDLER = new IGridLinkableHandler() {
        public void link(ItemStack stack, ResourceKey<Level> dimension, BlockPos pos) {
            stack.set(AEComponents.WIRELESS_LINK_TARGET, new AEComponents.Link(dimension, pos.immutable()));
        }

        public void unlink(ItemStack stack) {
            stack.remove(AEComponents.WIRELESS_LINK_TARGET);
        }
    };
    public static final int UPGRADE_SLOTS = 2;
    private final DoubleSupplier powerCapacity;

    public WirelessTerminalItem(DoubleSupplier powerCapacity, Item.Properties properties) {
        super(properties);
        this.powerCapacity = powerCapacity;
    }

    /**
     * Gives no menu type here, so opening from hand or inventory hands MenuOpener a null type;
     * AE2's wireless terminal gives its wireless terminal menu type.
     */
    public MenuType<?> getMenuType() {
        return null;
    }

    public MenuType<?> getMenuType(ItemMenuHostLocator locator, Player player) {
        return getMenuType();
    }

    @Override
    public WirelessTerminalMenuHost<?> getMenuHost(Player player, ItemMenuHostLocator locator, BlockHitResult hitResult) {
        return new WirelessTerminalMenuHost<>(this, player, locator, (p, subMenu) -> openFromInventory(p, locator, true));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide()) openFromInventory(player, MenuLocators.forHand(player, hand), false);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    public boolean openFromInventory(Player player, ItemMenuHostLocator locator, boolean returningFromSubmenu) {
        if (player.level().isClientSide()) return false;
        return MenuOpener.open(getMenuType(locator, player), player, locator);
    }

    /**
     * Returns a node of the linked block however far away the player is; in AE2 the terminal also
     * needs a wireless access point in range of the player.
     */
    public static IGridNode findLinkedNode(ItemStack stack, Player player) {
        AEComponents.Link link = stack.get(AEComponents.WIRELESS_LINK_TARGET);
        if (link == null || !(player.level() instanceof ServerLevel server)) return null;
        ServerLevel level = server.getServer().getLevel(link.dimension());
        if (level == null || !(level.getBlockEntity(link.pos()) instanceof IInWorldGridNodeHost host)) return null;
        for (Direction d : Direction.values()) {
            IGridNode node = host.getGridNode(d);
            if (node != null) return node;
        }
        return null;
    }

    public double getAECurrentPower(ItemStack stack) {
        return stack.getOrDefault(AEComponents.STORED_ENERGY, 0.0);
    }

    public double getAEMaxPower(ItemStack stack) {
        return stack.getOrDefault(AEComponents.ENERGY_CAPACITY, powerCapacity.getAsDouble());
    }

    public double injectAEPower(ItemStack stack, double amount, Actionable mode) {
        double added = Math.max(0, Math.min(amount, getAEMaxPower(stack) - getAECurrentPower(stack)));
        if (mode == Actionable.MODULATE) stack.set(AEComponents.STORED_ENERGY, getAECurrentPower(stack) + added);
        return amount - added;
    }

    public IUpgradeInventory getUpgrades(ItemStack stack) {
        return new IUpgradeInventory() {
            public int size() {
                return UPGRADE_SLOTS;
            }

            public int getSlotLimit(int slot) {
                return 1;
            }

            public ItemStack getStackInSlot(int slot) {
                List<AEItemKey> list = stack.getOrDefault(AEComponents.UPGRADES, List.of());
                return slot < list.size() ? list.get(slot).toStack() : ItemStack.EMPTY;
            }

            public void setItemDirect(int slot, ItemStack value) {
                List<AEItemKey> keys = new ArrayList<>();
                for (int i = 0; i < size(); i++) {
                    AEItemKey key = AEItemKey.of(i == slot ? value : getStackInSlot(i));
                    if (key != null) keys.add(key);
                }
                if (keys.isEmpty()) stack.remove(AEComponents.UPGRADES);
                else stack.set(AEComponents.UPGRADES, List.copyOf(keys));
            }
        };
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, lines, flag);
        lines.add(Component.literal(stack.get(AEComponents.WIRELESS_LINK_TARGET) != null ? "Linked" : "Unlinked"));
        lines.add(Component.literal("Stored Energy: " + Math.round(getAECurrentPower(stack)) + " / " + Math.round(getAEMaxPower(stack)) + " AE"));
    }
}
