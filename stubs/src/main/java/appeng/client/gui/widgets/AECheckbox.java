// Stand-in for AE2's AECheckbox: a labelled checkbox; a click toggles it and runs the change action (setSelected does not).
package appeng.client.gui.widgets;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class AECheckbox extends AbstractWidget {
    private final Runnable onChange;
    private boolean selected;

    public AECheckbox(int x, int y, int width, int height, Component message, Runnable onChange) {
        super(x, y, width, height, message);
        this.onChange = onChange;
    }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public void onClick(double mx, double my) {
        selected = !selected;
        if (onChange != null) onChange.run();
    }

    @Override
    protected String kind() { return "checkbox"; }

    @Override
    protected String label() { return (selected ? "[x] " : "[ ] ") + super.label(); }
}
