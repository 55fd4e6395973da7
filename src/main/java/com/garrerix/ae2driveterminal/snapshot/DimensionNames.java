package com.garrerix.ae2driveterminal.snapshot;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class DimensionNames {
    private DimensionNames() {
    }

    /**
     * The id's path with underscores as spaces and each word capitalised, so minecraft:the_nether gives
     * "The Nether".
     */
    public static MutableComponent displayName(ResourceLocation dimension) {
        var name = new StringBuilder();
        for (String word : dimension.getPath().split("_")) {
            if (!word.isEmpty()) {
                name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1));
            }
        }
        return Component.literal(name.toString());
    }
}
