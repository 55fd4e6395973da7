// Stand-in for AE2's SettingToggleButton: cycles through a setting's values (left click forward, right click back) via its handler.
package appeng.client.gui.widgets;

import appeng.api.config.Setting;
import appeng.client.gui.Icon;
import java.util.List;
import net.minecraft.network.chat.Component;

public class SettingToggleButton<T> extends IconButton {
    public interface IHandler<B extends SettingToggleButton<?>> {
        void handle(B button, boolean backwards);
    }

    private final Setting<T> setting;
    private final IHandler<SettingToggleButton<T>> handler;
    private T current;

    public SettingToggleButton(Setting<T> setting, T current, IHandler<SettingToggleButton<T>> handler) {
        super(b -> {});
        this.setting = setting;
        this.current = current;
        this.handler = handler;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (!active || button > 1 || !isMouseOver(mx, my)) return false;
        handler.handle(this, button == 1);
        return true;
    }

    public T getNextValue(boolean backwards) {
        List<T> values = setting.getValues();
        return values.get(Math.floorMod(values.indexOf(current) + (backwards ? -1 : 1), values.size()));
    }

    public void set(T value) { current = value; }

    /**
     * Shows the same icon for every setting and value; AE2 shows the icon registered for the
     * current value.
     */
    @Override
    protected Icon getIcon() { return Icon.TERMINAL_STYLE; }

    @Override
    public Component getMessage() { return Component.literal(setting.getName() + ": " + current); }

    @Override
    protected String label() { return getMessage().getString(); }
}
