// Stand-in for Blaze3D's Window: only the GUI-scaled size (default 427 x 240).
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

public class Window {
    private int width = 427, height = 240;

    public int getGuiScaledWidth() { return width; }
    public int getGuiScaledHeight() { return height; }

    /**
     * Sets the size outright and re-inits the open screen, whereas the game derives the size from
     * the framebuffer and GUI scale.
     */
    public void setGuiScaledSize(int width, int height) {
        this.width = width;
        this.height = height;
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.screen.init(mc, width, height);
    }
}
