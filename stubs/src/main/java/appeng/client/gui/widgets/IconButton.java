// Stand-in for AE2's IconButton: a 16 x 16 toolbar button showing an icon; its message is its tooltip.
package appeng.client.gui.widgets;

import appeng.client.gui.Icon;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;

public abstract class IconButton extends Button implements ITooltip {
    public IconButton(Button.OnPress onPress) { super(0, 0, 16, 16, Component.empty(), onPress); }

    protected abstract Icon getIcon();

    @Override
    public List<Component> getTooltipMessage() {
        Component m = getMessage();
        return m == null || m.getString().isEmpty() ? List.of() : List.of(m);
    }

    @Override
    public Rect2i getTooltipArea() { return new Rect2i(x, y, width, height); }

    @Override
    public boolean isTooltipAreaVisible() { return visible; }

    @Override
    protected String kind() { return "icon"; }

    @Override
    protected String label() { return getIcon().name(); }
}
