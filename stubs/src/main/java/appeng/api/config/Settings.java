// Stand-in for AE2's Settings: the setting constants.
package appeng.api.config;

import java.util.List;

public final class Settings {
    public static final Setting<TerminalStyle> TERMINAL_STYLE = new Setting<>("terminal_style", List.of(TerminalStyle.values()));
}
