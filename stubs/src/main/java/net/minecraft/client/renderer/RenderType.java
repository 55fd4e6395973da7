// Stand-in for Minecraft's RenderType: a named render type.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    public static RenderType lines() { return new RenderType("lines"); }
}
