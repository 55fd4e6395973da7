// Stand-in for AE2's AEConfig: the few AE2 settings read by callers, kept in memory.
package appeng.core;

import appeng.api.config.TerminalStyle;
import java.util.function.DoubleSupplier;

public final class AEConfig {
    private static final AEConfig INSTANCE = new AEConfig();
    private TerminalStyle terminalStyle = TerminalStyle.TALL;
    public int terminalMargin = 25;
    public double wirelessTerminalBattery = 1_600_000;
    public double powerUsageMultiplier = 1;

    public static AEConfig instance() {
        return INSTANCE;
    }

    public TerminalStyle getTerminalStyle() {
        return terminalStyle;
    }

    public void setTerminalStyle(TerminalStyle style) {
        terminalStyle = style;
    }

    public int getTerminalMargin() {
        return terminalMargin;
    }

    public DoubleSupplier getWirelessTerminalBattery() {
        return () -> wirelessTerminalBattery;
    }

    public double getPowerUsageMultiplier() {
        return powerUsageMultiplier;
    }
}
