// Stand-in for Minecraft's client singleton: player, level, open screen, window, font, HUD, clipboard.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.entity.player.Player;

/**
 * setScreen only swaps, removes and initialises screens: a null screen stays null here, where the
 * game puts a title or death screen in its place.
 */
public class Minecraft {
    private static Minecraft instance = new Minecraft();
    public Player player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return instance; }

    public static void reset() {
        instance = new Minecraft();
        host.Input.shift = false;
    }

    public Window getWindow() { return window; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void tick() { if (screen != null) screen.tick(); }
}
