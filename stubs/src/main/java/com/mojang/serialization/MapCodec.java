// Stand-in for DataFixerUpper's MapCodec: decodes a value from a JSON object (a recipe file).
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<JsonObject, A> decoder;

    private MapCodec(Function<JsonObject, A> decoder) { this.decoder = decoder; }

    public static <A> MapCodec<A> unit(A value) { return new MapCodec<>(json -> value); }

    public A decode(JsonObject json) { return decoder.apply(json); }
}
