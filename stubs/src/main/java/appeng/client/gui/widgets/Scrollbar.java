// Stand-in for AE2's Scrollbar: a vertical scrollbar over an integer range (thumb click/drag, mouse wheel one step per notch).
package appeng.client.gui.widgets;

import appeng.client.Point;
import appeng.client.gui.ICompositeWidget;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;

public class Scrollbar implements ICompositeWidget {
    public record Style(int width, int thumbHeight) {}

    public static final Style BIG = new Style(12, 15);
    private final Style style;
    private int x, y, height = 50, min, max, current;
    private boolean captureMouseWheel, dragging;

    public Scrollbar(Style style) { this.style = style; }

    @Override
    public void setPosition(Point p) {
        x = p.x();
        y = p.y();
    }

    @Override
    public void setSize(int width, int height) { this.height = height; }
    public void setHeight(int height) { this.height = height; }

    public Rect2i getBounds() { return new Rect2i(x, y, style.width(), height); }
    public void setCaptureMouseWheel(boolean capture) { captureMouseWheel = capture; }

    /**
     * pageSize is ignored in this stub, unlike AE2's Scrollbar, which keeps it as the page size;
     * here a click anywhere in the bounds moves the thumb centre to the mouse.
     */
    public void setRange(int min, int max, int pageSize) {
        this.min = min;
        this.max = Math.max(min, max);
        setCurrentScroll(current);
    }

    public int getCurrentScroll() { return current; }
    public void setCurrentScroll(int value) { current = Math.max(min, Math.min(max, value)); }
    private int thumbY() { return y + (max > min ? (height - style.thumbHeight()) * (current - min) / (max - min) : 0); }

    @Override
    public void drawForegroundLayer(GuiGraphics g, Rect2i bounds, Point mouse) {
        g.record("scrollbar", x, thumbY(), style.width(), style.thumbHeight(), 0, current + "/" + min + ".." + max);
    }

    private void scrollTo(int mouseY) {
        if (max <= min) return;
        double rel = (mouseY - y - style.thumbHeight() / 2.0) / (height - style.thumbHeight());
        setCurrentScroll(min + (int) Math.round(rel * (max - min)));
    }

    @Override
    public boolean onMouseDown(Point mouse, int button) {
        if (button != 0 || !getBounds().contains(mouse.x(), mouse.y())) return false;
        dragging = true;
        scrollTo(mouse.y());
        return true;
    }

    @Override
    public boolean onMouseDrag(Point mouse, int button) {
        if (dragging) scrollTo(mouse.y());
        return dragging;
    }

    @Override
    public boolean onMouseUp(Point mouse, int button) {
        boolean was = dragging;
        dragging = false;
        return was;
    }

    @Override
    public boolean onMouseWheel(Point mouse, double delta) {
        if (delta == 0 || !captureMouseWheel && !getBounds().contains(mouse.x(), mouse.y())) return false;
        setCurrentScroll(current - (int) Math.signum(delta));
        return true;
    }
}
