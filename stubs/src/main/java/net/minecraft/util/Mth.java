// Stand-in for Minecraft's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    public static int floor(float v) { return (int) Math.floor(v); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(float v) { return (int) Math.ceil(v); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
}
