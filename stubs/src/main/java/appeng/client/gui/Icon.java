// Stand-in for AE2's Icon: the icons the host's buttons show.
package appeng.client.gui;

public enum Icon {
    COG, BACK, TERMINAL_STYLE
}
