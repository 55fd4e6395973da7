// Stand-in for AE2's AEColor: cable colours with dark, medium and light tints.
package appeng.api.util;

public enum AEColor {
    WHITE(0xBEBEBE, 0xDBDBDB, 0xFAFAFA),
    TRANSPARENT(0x404060, 0x8080A0, 0xD0D0F0);

    public final int blackVariant, mediumVariant, whiteVariant;

    AEColor(int black, int medium, int white) {
        blackVariant = black;
        mediumVariant = medium;
        whiteVariant = white;
    }
}
