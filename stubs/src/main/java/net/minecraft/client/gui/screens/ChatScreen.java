// Stand-in for Minecraft's ChatScreen: shows the chat (clicks on it reach ChatComponent through the screen events).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial) { super(Component.literal("Chat")); }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        minecraft.gui.getChat().render(g);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
}
