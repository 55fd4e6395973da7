// Stand-in for Minecraft's StringUtil: drops characters not allowed in typed text (controls, the section sign).
package net.minecraft.util;

public final class StringUtil {
    public static boolean isAllowedChatCharacter(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    public static String filterText(String text) {
        var sb = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) sb.append(c);
        return sb.toString();
    }
}
