// Stand-in for Minecraft's Level: block states and block entities by position, a dimension, game time and players.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    private final ResourceKey<Level> dimension;
    public final Map<BlockPos, BlockState> states = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    public BiPredicate<Player, BlockPos> interactRule = (p, pos) -> true;
    public Level twin;
    public long gameTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract boolean isClientSide();

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Only records the state: no neighbour updates, and no block entity is created or removed as
     * in Minecraft.
     */
    public boolean setBlock(BlockPos pos, BlockState state) {
        states.put(pos.immutable(), state);
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.onLoad();
    }

    public boolean hasChunkAt(BlockPos pos) {
        // Every position counts as loaded here.
        return true;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        // Follows interactRule only, true by default, without Minecraft's own checks.
        return interactRule.test(player, pos);
    }

    public long getGameTime() {
        return gameTime;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }
}
