// Stand-in for AE2's IAEPowerStorage: a machine holding energy that its grid draws from.
package appeng.api.networking.energy;

public interface IAEPowerStorage {
    double getAECurrentPower();

    void setAECurrentPower(double power);
}
