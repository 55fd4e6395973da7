// Stand-in for AE2's WidgetContainer: widgets of an AE2 screen by style id, placed where the screen style says.
package appeng.client.gui;

import appeng.client.Point;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.widgets.AE2Button;
import appeng.client.gui.widgets.AECheckbox;
import appeng.client.gui.widgets.AETextField;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class WidgetContainer {
    private final ScreenStyle style;
    final Map<String, AbstractWidget> widgets = new LinkedHashMap<>();
    final Map<String, ICompositeWidget> composites = new LinkedHashMap<>();

    public WidgetContainer(ScreenStyle style) { this.style = style; }

    public void add(String id, AbstractWidget widget) {
        style.getWidget(id);
        // A repeated id silently replaces the earlier widget here, whereas AE2's WidgetContainer
        // throws on a duplicate id.
        widgets.put(id, widget);
    }

    public void add(String id, ICompositeWidget widget) {
        ScreenStyle.Position p = style.getWidget(id);
        widget.setPosition(new Point(p.left(), p.top()));
        if (p.width() > 0 && p.height() > 0) widget.setSize(p.width(), p.height());
        // As with plain widgets, a reused id overwrites the earlier composite here instead of
        // throwing as AE2 does.
        composites.put(id, widget);
    }

    public AECheckbox addCheckbox(String id, Component text, Runnable onChange) {
        AECheckbox box = new AECheckbox(0, 0, 14 + 6 * text.getString().length(), 14, text, onChange);
        add(id, box);
        return box;
    }

    public AE2Button addButton(String id, Component text, Runnable action) {
        AE2Button button = new AE2Button(0, 0, 8 + 6 * text.getString().length(), 20, text, b -> action.run());
        add(id, button);
        return button;
    }

    public AETextField addTextField(String id) {
        AETextField field = new AETextField(Minecraft.getInstance().font, 0, 0, 80, 12);
        add(id, field);
        return field;
    }

    void layout(int leftPos, int topPos) {
        widgets.forEach((id, w) -> {
            ScreenStyle.Position p = style.getWidget(id);
            w.setPosition(leftPos + p.left(), topPos + p.top());
            if (p.width() > 0 && p.height() > 0) w.setSize(p.width(), p.height());
        });
    }
}
