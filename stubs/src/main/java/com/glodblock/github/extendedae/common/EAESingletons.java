// Stand-in for ExtendedAE's registrations: the extended drive block, its block entity type and menu, in namespace extendedae.
package com.glodblock.github.extendedae.common;

import appeng.block.storage.DriveBlock;
import appeng.core.definitions.AEBlocks;
import com.glodblock.github.extendedae.container.ContainerExDrive;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class EAESingletons {
    public static final DriveBlock EX_DRIVE = new DriveBlock(() -> ContainerExDrive.TYPE);
    public static final BlockEntityType<TileExDrive> EX_DRIVE_ENTITY = BlockEntityType.Builder.of(TileExDrive::new, EX_DRIVE).build(null);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register() {
        EX_DRIVE.setBlockEntity((Class) TileExDrive.class, (BlockEntityType) EX_DRIVE_ENTITY, null, null);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("extendedae", "ex_drive");
        BuiltInRegistries.BLOCK.register(id, EX_DRIVE);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(id, EX_DRIVE_ENTITY);
        BuiltInRegistries.MENU.register(id, ContainerExDrive.TYPE);
    }

    static {
        register();
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        AEBlocks.nodeHost(event, EX_DRIVE_ENTITY);
    }
}
