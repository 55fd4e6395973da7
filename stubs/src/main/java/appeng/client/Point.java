// Stand-in for AE2's Point: a 2D integer point (mouse position relative to a screen's window).
package appeng.client;

public record Point(int x, int y) {
}
