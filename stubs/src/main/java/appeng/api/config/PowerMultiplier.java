// Stand-in for AE2's PowerMultiplier: a factor applied to energy amounts.
package appeng.api.config;

import appeng.core.AEConfig;

public enum PowerMultiplier {
    ONE, CONFIG;

    public double multiplier() {
        return this == ONE ? 1 : AEConfig.instance().getPowerUsageMultiplier();
    }
}
