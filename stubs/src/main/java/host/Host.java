// Stand-in host: one JVM playing the integrated server (levels, players, ticks) and the client twins of its levels, block entities and menus.
package host;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartItem;
import appeng.blockentity.networking.CableBusBlockEntity;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BlockBehaviour;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Host {
    public static final double REACH = 6;
    private static MinecraftServer server;

    public static void reset() {
        server = new MinecraftServer();
        Minecraft.reset();
        addLevel(Level.OVERWORLD);
        addLevel(Level.NETHER);
    }

    public static ServerLevel addLevel(ResourceKey<Level> key) {
        ServerLevel level = server().addLevel(key);
        ClientLevel client = new ClientLevel(key);
        level.twin = client;
        client.twin = level;
        return level;
    }

    public static MinecraftServer server() {
        if (server == null) reset();
        return server;
    }

    public static ServerLevel level(ResourceKey<Level> key) {
        return server().getLevel(key);
    }

    public static ServerLevel overworld() {
        return level(Level.OVERWORLD);
    }

    public static ServerLevel nether() {
        return level(Level.NETHER);
    }

    public static ClientLevel clientLevel(Level level) {
        return (ClientLevel) (level.isClientSide() ? level : level.twin);
    }

    public static Player addPlayer(ServerLevel level, double x, double y, double z) {
        Player sp = addOtherPlayer(level, x, y, z);
        ClientLevel cl = clientLevel(level);
        Player cp = new Player(cl);
        sp.twin = cp;
        cp.twin = sp;
        cp.setPos(x, y, z);
        cl.players.add(cp);
        sp.inventoryMenu.twin = cp.inventoryMenu;
        cp.inventoryMenu.twin = sp.inventoryMenu;
        Minecraft mc = Minecraft.getInstance();
        mc.player = cp;
        mc.level = cl;
        return sp;
    }

    public static Player addOtherPlayer(ServerLevel level, double x, double y, double z) {
        Player sp = new Player(level);
        sp.setPos(x, y, z);
        level.players.add(sp);
        return sp;
    }

    public static Player clientPlayer() {
        return Minecraft.getInstance().player;
    }

    private static Player serverSide(Player p) {
        return p.level().isClientSide() ? p.twin : p;
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /**
     * A tick moves the clock 50 ms, then runs every server level followed by its client twin, then
     * Minecraft, all in lockstep. In the game the integrated server ticks on its own thread and
     * the client sees changes only through packets.
     */
    public static void tick() {
        Clock.advance(50);
        for (ServerLevel level : server().getAllLevels()) {
            level.gameTime++;
            for (BlockEntity be : List.copyOf(level.blockEntities.values())) be.getType().tick(be, false);
            for (Player p : List.copyOf(level.players)) {
                if (p.containerMenu != p.inventoryMenu) p.inventoryMenu.broadcastChanges();
                p.containerMenu.broadcastChanges();
                if (!p.containerMenu.stillValid(p)) closeContainer(p);
            }
            level.twin.gameTime = level.gameTime;
            for (BlockEntity be : List.copyOf(level.twin.blockEntities.values())) be.getType().tick(be, true);
        }
        Minecraft.getInstance().tick();
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(ServerLevel level, BlockPos pos, Block block) {
        BlockState state = block.defaultBlockState();
        level.setBlock(pos, state);
        level.twin.setBlock(pos, state);
        BlockEntity be = block instanceof EntityBlock eb ? eb.newBlockEntity(pos, state) : null;
        if (be != null) {
            level.setBlockEntity(be);
            refreshTwin(be);
        }
        return (T) be;
    }

    public static void refreshTwin(BlockEntity be) {
        Level level = be.getLevel();
        if (level == null || level.isClientSide() || level.twin == null) return;
        // Both branches copy the full saved data into the client twin, whereas the game sends only
        // the block entity's update tag or packet.
        BlockEntity twin = level.twin.getBlockEntity(be.getBlockPos());
        if (twin == null || twin.getType() != be.getType()) {
            twin = be.getType().create(be.getBlockPos(), be.getBlockState());
            twin.setLevel(level.twin);
            twin.loadWithComponents(be.saveWithoutMetadata(null), null);
            level.twin.setBlock(be.getBlockPos(), be.getBlockState());
            level.twin.setBlockEntity(twin);
        } else {
            twin.loadWithComponents(be.saveWithoutMetadata(null), null);
        }
    }

    public static CableBusBlockEntity placeCable(ServerLevel level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof CableBusBlockEntity bus ? bus : place(level, pos, CableBusBlockEntity.BLOCK);
    }

    public static IPart placePart(ServerLevel level, BlockPos pos, Direction side, ItemStack stack) {
        return placeCable(level, pos).addPart((IPartItem<?>) stack.getItem(), side);
    }

    public static InteractionResult useBlock(Player player, BlockPos pos) {
        return useBlock(player, pos, null);
    }

    public static InteractionResult useBlock(Player player, BlockPos pos, Direction side) {
        Player sp = serverSide(player);
        Level level = sp.level();
        // As the game's server does, a click out of the player's reach or where it may not interact does not reach the block.
        if (!level.mayInteract(sp, pos) || sp.distanceToSqr(Vec3.atCenterOf(pos)) > REACH * REACH) {
            return InteractionResult.PASS;
        }
        // Both paths call the block side directly, with no sneak check and no step for the held
        // item; the game's server runs those before and after the block.
        if (level.getBlockEntity(pos) instanceof CableBusBlockEntity bus) {
            if (side == null) side = Arrays.stream(Direction.values()).filter(d -> bus.getPart(d) != null).findFirst().orElse(Direction.UP);
            return bus.use(sp, side, hitOn(pos, side)) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        Direction face = side == null ? Direction.UP : side;
        return BlockBehaviour.use(level.getBlockState(pos), level, pos, sp, new BlockHitResult(hitOn(pos, face), face, pos));
    }

    private static Vec3 hitOn(BlockPos pos, Direction side) {
        return new Vec3(pos.getX() + 0.5 + side.getStepX() * 0.5, pos.getY() + 0.5 + side.getStepY() * 0.5,
                pos.getZ() + 0.5 + side.getStepZ() * 0.5);
    }

    public static InteractionResultHolder<ItemStack> useItem(Player player, InteractionHand hand) {
        Player sp = serverSide(player);
        // Only the item's use runs, with no cooldown check, and the stack in the result is not put
        // back in the hand as the game's server does.
        return sp.getItemInHand(hand).getItem().use(sp.level(), sp, hand);
    }

    public static void clickSlot(int slotIndex, int button, ClickType type) {
        Player sp = clientPlayer().twin;
        AbstractContainerMenu menu = sp.containerMenu;
        // The click runs on the server menu only, whereas the game's client first applies it to
        // its own menu and then sends it.
        menu.clicked(slotIndex, button, type, sp);
        menu.broadcastChanges();
    }

    public static void closeContainer() {
        closeContainer(clientPlayer());
    }

    public static void closeContainer(Player player) {
        Player sp = serverSide(player);
        if (sp == null || sp.containerMenu == sp.inventoryMenu) return;
        AbstractContainerMenu menu = sp.containerMenu;
        sp.containerMenu = sp.inventoryMenu;
        menu.removed(sp);
        Player cp = sp.twin;
        if (cp == null) return;
        if (cp.containerMenu != cp.inventoryMenu) {
            AbstractContainerMenu clientMenu = cp.containerMenu;
            cp.containerMenu = cp.inventoryMenu;
            clientMenu.removed(cp);
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == cp && mc.screen instanceof AbstractContainerScreen<?>) mc.setScreen(null);
    }
}
