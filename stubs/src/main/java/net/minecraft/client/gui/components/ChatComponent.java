// Stand-in for Minecraft's chat: messages, newest at the bottom (one 9 px line each, text from x 4, bottom line ending 40 px above the screen's bottom).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * Every message is kept and takes one unwrapped line, where the game wraps long messages, fades
 * old ones and keeps a limited history.
 */
public class ChatComponent {
    public final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) { messages.add(message); }
    private static int bottom() { return Minecraft.getInstance().getWindow().getGuiScaledHeight() - 40; }

    public void render(GuiGraphics graphics) {
        for (int i = 0; i < messages.size(); i++) {
            Component m = messages.get(messages.size() - 1 - i);
            graphics.drawString(Minecraft.getInstance().font, m, 4, bottom() - 9 * (i + 1), 0xFFFFFFFF, true);
        }
    }

    public Style getClickedComponentStyleAt(double x, double y) {
        int line = (int) Math.floor((bottom() - y) / 9);
        int column = (int) Math.floor((x - 4) / Font.CHAR);
        if (y >= bottom() || line >= messages.size() || column < 0) return null;
        int[] seen = {0};
        return messages.get(messages.size() - 1 - line).visit((style, text) -> {
            seen[0] += text.length();
            return seen[0] > column ? Optional.of(style) : Optional.empty();
        }, Style.EMPTY).orElse(null);
    }
}
