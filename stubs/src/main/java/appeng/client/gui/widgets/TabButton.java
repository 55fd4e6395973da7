// Stand-in for AE2's TabButton: an icon tab with a message.
package appeng.client.gui.widgets;

import appeng.client.gui.Icon;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TabButton extends Button {
    private final Icon icon;

    public TabButton(Icon icon, Component message, Button.OnPress onPress) {
        super(0, 0, 22, 22, message, onPress);
        this.icon = icon;
    }

    @Override
    protected String kind() { return "tab"; }

    @Override
    protected String label() { return icon + " " + super.label(); }
}
