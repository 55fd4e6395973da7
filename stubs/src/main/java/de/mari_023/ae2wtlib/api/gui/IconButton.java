// Stand-in for ae2wtlib's IconButton: a 16 x 16 button with a tooltip message and area.
package de.mari_023.ae2wtlib.api.gui;

import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;

public class IconButton extends Button {
    public IconButton(Button.OnPress onPress, Component message) { super(0, 0, 16, 16, message, onPress); }
    public Rect2i getTooltipArea() { return new Rect2i(x, y, width, height); }
    public List<Component> getTooltipMessage() { return List.of(getMessage()); }

    @Override
    protected String kind() { return "wticon"; }
}
