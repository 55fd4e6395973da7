// Stand-in for Minecraft's BlockEntityType: the factory of a block entity and the host's tickers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    /**
     * Tickers live on the type here and run through tick, which skips removed block entities; in
     * Minecraft a block's getTicker supplies them.
     */
    public BlockEntityTicker<T> clientTicker;
    public BlockEntityTicker<T> serverTicker;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory) {
        this.factory = factory;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    public void setTickers(BlockEntityTicker<T> client, BlockEntityTicker<T> server) {
        clientTicker = client;
        serverTicker = server;
    }

    @SuppressWarnings("unchecked")
    public void tick(BlockEntity be, boolean client) {
        BlockEntityTicker<T> t = client ? clientTicker : serverTicker;
        if (t != null && !be.isRemoved()) t.tick(be.getLevel(), be.getBlockPos(), be.getBlockState(), (T) be);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;

        private Builder(BlockEntitySupplier<? extends T> factory) {
            this.factory = factory;
        }

        /**
         * The blocks are dropped, so no valid-block check exists, unlike Minecraft's type.
         */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory);
        }

        public BlockEntityType<T> build(Object dataType) {
            return new BlockEntityType<>(factory);
        }
    }
}
