// Stand-in host clock: the milliseconds a run advances by ticks or by hand.
package host;

public final class Clock {
    private static long now = 1_000_000;

    public static long millis() { return now; }

    public static void advance(long ms) { now += ms; }
}
