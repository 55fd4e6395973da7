// Stand-in for AE2's AEColor: cable colours.
package appeng.api.util;

public enum AEColor {
    TRANSPARENT
}
