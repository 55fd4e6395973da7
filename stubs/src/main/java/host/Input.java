// Host input helper: modifier keys, and input to the open screen (mouse presses post ScreenEvent.MouseButtonPressed.Pre first).
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Input {
    public static boolean shift;

    private static Screen screen() {
        Screen s = Minecraft.getInstance().screen;
        if (s == null) throw new IllegalStateException("No screen open");
        return s;
    }

    public static boolean press(double x, double y, int button) {
        Screen s = screen();
        // Only the press gets a Pre event here; NeoForge's mouse handler also posts Post events
        // and wraps release, drag and scroll in events, which these helpers skip.
        if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(s, x, y, button)).isCanceled()) return false;
        return s.mouseClicked(x, y, button);
    }

    public static boolean click(double x, double y, int button) {
        Screen s = screen();
        boolean handled = press(x, y, button);
        s.mouseReleased(x, y, button);
        return handled;
    }

    public static boolean drag(double fromX, double fromY, double toX, double toY) {
        Screen s = screen();
        boolean handled = press(fromX, fromY, 0);
        s.mouseDragged(toX, toY, 0, toX - fromX, toY - fromY);
        s.mouseReleased(toX, toY, 0);
        return handled;
    }

    public static boolean scroll(double x, double y, double delta) { return screen().mouseScrolled(x, y, 0, delta); }
    public static boolean key(int keyCode) { return screen().keyPressed(keyCode, 0, 0); }
    public static void type(String text) { for (char c : text.toCharArray()) screen().charTyped(c, 0); }
}
