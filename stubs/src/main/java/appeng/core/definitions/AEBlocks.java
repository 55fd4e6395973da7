// Stand-in for AE2's block definitions: the drive and the controller with their block entity types and menu, registered in namespace ae2.
package appeng.core.definitions;

import appeng.api.AECapabilities;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.block.AEBaseEntityBlock;
import appeng.block.storage.DriveBlock;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.implementations.DriveMenu;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class AEBlocks {
    public static final DriveBlock DRIVE = new DriveBlock();
    public static final AEBaseEntityBlock<ControllerBlockEntity> CONTROLLER = new AEBaseEntityBlock<>(AEBaseEntityBlock.metalProps());
    public static final BlockEntityType<DriveBlockEntity> DRIVE_ENTITY = BlockEntityType.Builder.of(DriveBlockEntity::new, DRIVE).build(null);
    public static final BlockEntityType<ControllerBlockEntity> CONTROLLER_ENTITY =
            BlockEntityType.Builder.of(ControllerBlockEntity::new, CONTROLLER).build(null);

    static {
        // DRIVE and CONTROLLER are the blocks themselves here; in AE2 these fields are
        // BlockDefinition wrappers whose block() gives the block.
        DRIVE.setBlockEntity(DriveBlockEntity.class, DRIVE_ENTITY, null, null);
        CONTROLLER.setBlockEntity(ControllerBlockEntity.class, CONTROLLER_ENTITY, null, null);
        ResourceLocation drive = id("drive"), controller = id("controller");
        BuiltInRegistries.BLOCK.register(drive, DRIVE);
        BuiltInRegistries.BLOCK.register(controller, CONTROLLER);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(drive, DRIVE_ENTITY);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(controller, CONTROLLER_ENTITY);
        BuiltInRegistries.MENU.register(drive, DriveMenu.TYPE);
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ae2", path);
    }

    // AE2's own node hosts, registered as AE2 does on its own mod bus.
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        nodeHost(event, DRIVE_ENTITY);
        nodeHost(event, CONTROLLER_ENTITY);
        nodeHost(event, CableBusBlockEntity.TYPE);
    }

    public static <BE extends BlockEntity & IInWorldGridNodeHost> void nodeHost(RegisterCapabilitiesEvent event,
            BlockEntityType<BE> type) {
        event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST, type, (be, side) -> be);
    }
}
