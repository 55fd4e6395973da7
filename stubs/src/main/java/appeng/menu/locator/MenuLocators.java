// Stand-in for AE2's MenuLocators: locators for a part, a block entity, a hand or an inventory slot.
package appeng.menu.locator;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MenuLocators {
    public static MenuHostLocator forPart(IPart part) {
        return new PartLocator(part.getBlockEntity().getBlockPos(), part.getSide());
    }

    public static MenuHostLocator forBlockEntity(BlockEntity be) {
        return new BlockEntityLocator(be.getBlockPos());
    }

    public static ItemMenuHostLocator forHand(Player player, InteractionHand hand) {
        return forInventorySlot(hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : 40);
    }

    public static ItemMenuHostLocator forInventorySlot(int slot) {
        return new InventorySlotLocator(slot);
    }

    private static <T> T cast(Object o, Class<T> c) {
        return c.isInstance(o) ? c.cast(o) : null;
    }

    public record PartLocator(BlockPos pos, Direction side) implements MenuHostLocator {
        public <T> T locate(Player player, Class<T> c) {
            return player.level().getBlockEntity(pos) instanceof IPartHost host ? cast(host.getPart(side), c) : null;
        }
    }

    public record BlockEntityLocator(BlockPos pos) implements MenuHostLocator {
        public <T> T locate(Player player, Class<T> c) {
            return cast(player.level().getBlockEntity(pos), c);
        }
    }

    public record InventorySlotLocator(int slot) implements ItemMenuHostLocator {
        public ItemStack locateItem(Player player) {
            return player.getInventory().getItem(slot);
        }
    }
}
