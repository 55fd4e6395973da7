// Stand-in for Minecraft's ChatFormatting: the chat colours (RGB) and text formats.
package net.minecraft;

public enum ChatFormatting {
    GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), AQUA(0x55FFFF), RED(0xFF5555), YELLOW(0xFFFF55), BOLD(null), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }
}
