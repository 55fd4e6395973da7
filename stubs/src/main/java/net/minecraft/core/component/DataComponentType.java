// Stand-in for Minecraft's DataComponentType: a named kind of immutable stack data with its codec.
package net.minecraft.core.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private static final Map<String, DataComponentType<?>> BY_NAME = new ConcurrentHashMap<>();
    private final String name;
    private final StreamCodec<RegistryFriendlyByteBuf, T> codec;

    /**
     * Minecraft makes types with a builder and has no lookup by name; here each type puts itself
     * in the byName map under its own name.
     */
    public DataComponentType(String name, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        this.name = name;
        this.codec = codec;
        BY_NAME.put(name, this);
    }

    public static DataComponentType<?> byName(String name) {
        var type = BY_NAME.get(name);
        if (type == null) throw new IllegalStateException("Unknown data component " + name);
        return type;
    }

    public String name() { return name; }

    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() { return codec; }

    @Override public String toString() { return name; }
}
