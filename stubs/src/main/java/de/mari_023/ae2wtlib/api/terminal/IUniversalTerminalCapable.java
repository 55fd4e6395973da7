// Stand-in for ae2wtlib's IUniversalTerminalCapable: a terminal screen of the universal terminal (cycle button, terminal hotkeys).
package de.mari_023.ae2wtlib.api.terminal;

import de.mari_023.ae2wtlib.api.gui.IconButton;
import net.minecraft.network.chat.Component;

public interface IUniversalTerminalCapable {
    WTMenuHost getHost();

    boolean isHandlingRightClick();

    void storeState();

    default IconButton cycleTerminalButton() { return new IconButton(b -> storeState(), Component.literal("Next terminal")); }
    default boolean checkForTerminalKeys(int keyCode, int scanCode) { return false; }
}
