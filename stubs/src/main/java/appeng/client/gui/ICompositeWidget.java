// Stand-in for AE2's ICompositeWidget: a widget drawn and fed input by the AE2 screen, in window-relative coordinates.
package appeng.client.gui;

import appeng.client.Point;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;

public interface ICompositeWidget {
    void setPosition(Point position);

    void setSize(int width, int height);

    default void drawBackgroundLayer(GuiGraphics graphics, Rect2i bounds, Point mouse) {}
    default void drawForegroundLayer(GuiGraphics graphics, Rect2i bounds, Point mouse) {}
    default boolean onMouseDown(Point mouse, int button) { return false; }
    default boolean onMouseUp(Point mouse, int button) { return false; }
    default boolean onMouseDrag(Point mouse, int button) { return false; }
    default boolean onMouseWheel(Point mouse, double delta) { return false; }
}
