// Stand-in for Minecraft's Font: fixed width, 6 px per character, 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Width here counts characters, so § formatting codes add width, while the game's font skips them
 * and measures each glyph.
 */
public class Font {
    public static final int CHAR = 6;
    public final int lineHeight = 9;

    public int width(String text) { return CHAR * text.length(); }
    public int width(FormattedCharSequence text) { return width(text.asString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR)));
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int max = Math.max(1, maxWidth / CHAR);
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ", -1)) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (next.length() <= max) {
                    line = next;
                    continue;
                }
                if (!line.isEmpty()) out.add(FormattedCharSequence.forward(line, text.getStyle()));
                for (line = word; line.length() > max; line = line.substring(max)) {
                    out.add(FormattedCharSequence.forward(line.substring(0, max), text.getStyle()));
                }
            }
            out.add(FormattedCharSequence.forward(line, text.getStyle()));
        }
        return out;
    }
}
