// Stand-in for Minecraft's EditBox: a one-line text field (typing at the end, replacing a full selection).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * There is no cursor: typing appends or replaces a full selection. Only backspace (259) and delete
 * (261) are handled, while the game's field also moves a cursor, selects with Ctrl+A and pastes.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean selected;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        selected = false;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int max) {
        maxLength = max;
        if (value.length() > max) setValue(value);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void selectAll() { selected = true; }

    @Override
    public void onClick(double mx, double my) { selected = false; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !active || c < ' ') return false;
        setValue((selected ? "" : value) + c);
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!isFocused() || !active) return false;
        if (key == 259 && !value.isEmpty()) setValue(selected ? "" : value.substring(0, value.length() - 1));
        else if (key == 261 && selected) setValue("");
        else return false;
        return true;
    }

    @Override
    protected String kind() { return "textfield"; }

    @Override
    protected String label() { return value + (selected ? " [selected]" : "") + (isFocused() ? "_" : ""); }
}
