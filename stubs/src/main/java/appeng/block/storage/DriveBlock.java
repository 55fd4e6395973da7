// Stand-in for AE2's DriveBlock: the ME drive block; a right click opens its menu.
package appeng.block.storage;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.MenuOpener;
import appeng.menu.implementations.DriveMenu;
import appeng.menu.locator.MenuLocators;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Inherits no orientation here, while AE2's drive block can be turned to face any side.
 */
public class DriveBlock extends AEBaseEntityBlock<DriveBlockEntity> {
    private final Supplier<MenuType<?>> menu;

    public DriveBlock(Supplier<MenuType<?>> menu) {
        super(metalProps());
        this.menu = menu;
    }

    public DriveBlock() {
        this(() -> DriveMenu.TYPE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof DriveBlockEntity drive) {
            MenuOpener.open(menu.get(), player, MenuLocators.forBlockEntity(drive));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
