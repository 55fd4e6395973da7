// Stand-in for ae2wtlib's gui Icon: a region of a texture.
package de.mari_023.ae2wtlib.api.gui;

import net.minecraft.resources.ResourceLocation;

public record Icon(int x, int y, int width, int height, Icon.Texture texture) {
    public record Texture(ResourceLocation location, int width, int height) {}
}
