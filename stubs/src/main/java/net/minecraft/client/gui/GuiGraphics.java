// Stand-in for Minecraft's GuiGraphics: records each draw, with pose transforms and scissor clipping applied, so a frame can be printed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Each call is recorded as a Draw instead of rendered. The shadow flag is ignored, flush does
 * nothing and renderItemDecorations draws no stack count or durability bar, where the game draws
 * or submits these.
 */
public class GuiGraphics {
    public record Draw(String kind, int x, int y, int w, int h, int color, String text) {
        @Override
        public String toString() {
            return kind + " " + x + "," + y + (kind.equals("text") ? "" : " " + w + "x" + h)
                    + (color != 0 ? String.format(" #%08X", color) : "") + (text != null ? " \"" + text + "\"" : "");
        }
    }

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    public PoseStack pose() { return pose; }
    public void flush() {}

    private int[] at(int x, int y) {
        double[] p = pose.apply(x, y, 0);
        return new int[] {(int) Math.round(p[0]), (int) Math.round(p[1])};
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] a = at(x1, y1), b = at(x2, y2);
        scissors.push(new int[] {a[0], a[1], b[0], b[1]});
    }

    public void disableScissor() { scissors.pop(); }

    public void record(String kind, int x, int y, int w, int h, int color, String text) {
        int[] a = at(x, y), b = at(x + w, y + h);
        int[] s = scissors.peek();
        if (s != null) {
            if (b[0] <= s[0] || a[0] >= s[2] || b[1] <= s[1] || a[1] >= s[3]) return;
            // Only fills and blits are cropped to the scissor box. Text, items, outlines and
            // widgets that cross its edge keep their full box, where the game clips every pixel.
            if (kind.equals("fill") || kind.equals("blit")) {
                a = new int[] {Math.max(a[0], s[0]), Math.max(a[1], s[1])};
                b = new int[] {Math.min(b[0], s[2]), Math.min(b[1], s[3])};
            }
        }
        draws.add(new Draw(kind, a[0], a[1], b[0] - a[0], b[1] - a[1], color, text));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, font.width(text), font.lineHeight, (color & 0xFC000000) == 0 ? color | 0xFF000000 : color, text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.asString(), x, y, color, shadow);
    }


    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, null);
    }

    public void renderOutline(int x, int y, int w, int h, int color) { record("outline", x, y, w, h, color, null); }

    public void blit(ResourceLocation texture, int x, int y, int w, int h, int u, int v, int srcW, int srcH, int texW, int texH) {
        record("blit", x, y, w, h, 0, texture + "@" + u + "," + v + " " + srcW + "x" + srcH);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", x, y, 16, 16, RegisterColorHandlersEvent.Item.tint(stack), stack.toString());
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}

    private void tooltip(List<String> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int w = lines.stream().mapToInt(String::length).max().orElse(0) * Font.CHAR;
        Deque<int[]> saved = new ArrayDeque<>(scissors);
        scissors.clear();
        record("tooltip", x + 12, y - 12, w, lines.size() * 10, 0, String.join(" | ", lines));
        scissors.addAll(saved);
    }

    public void renderTooltip(Font font, Component text, int x, int y) { tooltip(List.of(text.getString()), x, y); }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        tooltip(lines.stream().map(FormattedCharSequence::asString).collect(Collectors.toList()), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        tooltip(lines.stream().map(Component::getString).collect(Collectors.toList()), x, y);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        renderComponentTooltip(font, lines, x, y);
    }

    @Override
    public String toString() { return draws.stream().map(Draw::toString).collect(Collectors.joining("\n")); }
}
