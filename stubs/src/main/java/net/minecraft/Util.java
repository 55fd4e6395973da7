// Stand-in for Minecraft's Util: the clock read by timed UI behaviour.
package net.minecraft;

public final class Util {
    public static long getMillis() { return host.Clock.millis(); }
}
