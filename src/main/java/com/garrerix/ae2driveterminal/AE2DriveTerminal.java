/*
 * Registers the mod's content with NeoForge and AE2: a drive terminal item, a wireless drive
 * terminal item, a cell consolidator block with its item, block entity and menu, and a menu type
 * for each terminal. Static DeferredRegisters hold the entries, and the constructor attaches them
 * to the mod event bus. The constructor also registers both configs and the DriveTerminalPart
 * models, and subscribes handlers for capabilities, common setup and the creative tab. ae2wtlib
 * integration and recipe hooks are added only when that mod is loaded, and the client initializer
 * runs only on the client dist.
 */
package com.garrerix.ae2driveterminal;

import appeng.api.AECapabilities;
import appeng.api.features.GridLinkables;
import appeng.api.ids.AECreativeTabIds;
import appeng.api.parts.PartModels;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.items.parts.PartModelsHelper;
import appeng.items.tools.powered.WirelessTerminalItem;

import com.garrerix.ae2driveterminal.client.DriveTerminalClient;
import com.garrerix.ae2driveterminal.compat.ae2wtlib.Ae2WtlibIntegration;
import com.garrerix.ae2driveterminal.compat.ae2wtlib.Ae2WtlibRecipeRegistration;
import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorBlock;
import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorBlockEntity;
import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorMenu;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;
import com.garrerix.ae2driveterminal.part.DriveTerminalPart;
import com.garrerix.ae2driveterminal.wireless.WirelessDriveTerminalItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod(AE2DriveTerminal.MOD_ID)
public final class AE2DriveTerminal {
    public static final String MOD_ID = "ae2driveterminal";

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD_ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);

    public static final DeferredHolder<Block, CellConsolidatorBlock> CELL_CONSOLIDATOR =
            BLOCKS.register("cell_consolidator", CellConsolidatorBlock::new);

    public static final DeferredItem<BlockItem> CELL_CONSOLIDATOR_ITEM =
            ITEMS.register("cell_consolidator", () -> new BlockItem(CELL_CONSOLIDATOR.get(), new Item.Properties()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CellConsolidatorBlockEntity>> CELL_CONSOLIDATOR_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("cell_consolidator", () -> {
                // The type is built lazily inside the supplier, so it relies on the consolidator
                // block already being registered when this runs; build(null) passes no data-fixer
                // type.
                var type = BlockEntityType.Builder.of(CellConsolidatorBlockEntity::new, CELL_CONSOLIDATOR.get()).build(null);
                // Binds the block to its block entity class and type. One ticker slot is left null
                // and the other forwards to the static CellConsolidatorBlockEntity.tick.
                CELL_CONSOLIDATOR.get().setBlockEntity(CellConsolidatorBlockEntity.class, type, null,
                        (level, pos, state, blockEntity) -> CellConsolidatorBlockEntity.tick(level, pos, state, blockEntity));
                return type;
            });

    /**
     * The menu type is the prebuilt static CellConsolidatorMenu.TYPE, and the supplier only hands
     * that instance to the registry.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CellConsolidatorMenu>> CELL_CONSOLIDATOR_MENU =
            MENUS.register("cell_consolidator", () -> CellConsolidatorMenu.TYPE);

    /**
     * stacksTo(1) keeps every terminal in its own stack.
     */
    public static final DeferredItem<DriveTerminalItem> DRIVE_TERMINAL =
            ITEMS.register("drive_terminal", () -> new DriveTerminalItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<WirelessDriveTerminalItem> WIRELESS_DRIVE_TERMINAL =
            ITEMS.register("wireless_drive_terminal",
                    () -> new WirelessDriveTerminalItem(new Item.Properties().stacksTo(1)));

    /**
     * The wired and wireless terminals share DriveTerminalMenu but register two distinct menu
     * types, TYPE and WIRELESS_TYPE.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DriveTerminalMenu>> DRIVE_TERMINAL_MENU =
            MENUS.register("drive_terminal", () -> DriveTerminalMenu.TYPE);

    public static final DeferredHolder<MenuType<?>, MenuType<DriveTerminalMenu>> WIRELESS_DRIVE_TERMINAL_MENU =
            MENUS.register("wireless_drive_terminal", () -> DriveTerminalMenu.WIRELESS_TYPE);

    public AE2DriveTerminal(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, DriveTerminalConfig.COMMON_SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, DriveTerminalConfig.CLIENT_SPEC);
        PartModels.registerModels(PartModelsHelper.createModels(DriveTerminalPart.class));
        // Every holder above only resolves after its register is attached to the mod bus here, so
        // get() on them before registration would fail.
        ITEMS.register(modBus);
        MENUS.register(modBus);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(this::registerCapabilities);
        // The ae2wtlib compat classes are only called inside this branch, so they are initialized
        // only when ae2wtlib is present.
        if (ModList.get().isLoaded("ae2wtlib")) {
            Ae2WtlibIntegration.initialize(modBus);
            Ae2WtlibRecipeRegistration.register(modBus);
            modBus.addListener(this::registerAe2WtlibTerminal);
        }
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::addToAe2CreativeTab);
        // DriveTerminalClient is only touched on the client dist, so client-only code is never
        // initialized on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            DriveTerminalClient.initialize(modBus);
        }
    }

    /**
     * Only AE2's main creative tab gets the items, in the order terminal, wireless terminal,
     * consolidator; every other tab is ignored.
     */
    private void addToAe2CreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(AECreativeTabIds.MAIN)) {
            event.accept(DRIVE_TERMINAL);
            event.accept(WIRELESS_DRIVE_TERMINAL);
            event.accept(CELL_CONSOLIDATOR_ITEM);
        }
    }

    /**
     * enqueueWork defers both registrations to the main thread after parallel setup. The first
     * links the consolidator block entity type to its item for AE2; the second makes the wireless
     * drive terminal linkable to a grid through AE2's wireless terminal handler.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> AEBaseBlockEntity.registerBlockEntityItem(
                CELL_CONSOLIDATOR_BLOCK_ENTITY.get(), CELL_CONSOLIDATOR_ITEM.get()));
        event.enqueueWork(() -> GridLinkables.register(
                WIRELESS_DRIVE_TERMINAL.get(),
                WirelessTerminalItem.LINKABLE_HANDLER));
    }

    /**
     * The provider returns the block entity itself and ignores the context, so
     * CellConsolidatorBlockEntity has to implement the grid node host interface for every side.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Exposes the consolidator as a grid node host so cables connect to it.
        event.registerBlockEntity(
                AECapabilities.IN_WORLD_GRID_NODE_HOST,
                CELL_CONSOLIDATOR_BLOCK_ENTITY.get(),
                (blockEntity, context) -> blockEntity);
    }

    /**
     * RegisterEvent fires once per registry, and the key check makes the ae2wtlib terminal
     * register only during item registration.
     */
    private void registerAe2WtlibTerminal(RegisterEvent event) {
        if (event.getRegistryKey().equals(Registries.ITEM)) {
            Ae2WtlibIntegration.registerTerminal(event);
        }
    }

    /**
     * For example, id("drive_terminal") gives ae2driveterminal:drive_terminal.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

}
