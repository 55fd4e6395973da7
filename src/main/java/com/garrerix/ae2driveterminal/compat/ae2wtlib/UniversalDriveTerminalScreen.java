/*
 * Drive terminal screen with a left-toolbar button for cycling between the terminals installed in
 * a universal terminal. It draws that button's tooltip itself, returns the typed host to ae2wtlib,
 * and sends key presses to the terminal hotkey check only when the base screen ignores them.
 */
package com.garrerix.ae2driveterminal.compat.ae2wtlib;

import appeng.client.gui.style.ScreenStyle;

import com.garrerix.ae2driveterminal.client.DriveTerminalScreen;

import de.mari_023.ae2wtlib.api.gui.IconButton;
import de.mari_023.ae2wtlib.api.terminal.IUniversalTerminalCapable;
import de.mari_023.ae2wtlib.api.terminal.WTMenuHost;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class UniversalDriveTerminalScreen extends DriveTerminalScreen<UniversalDriveTerminalMenu>
        implements IUniversalTerminalCapable {
    /**
     * A field initializer, so it runs before the constructor body adds it to the toolbar.
     */
    private final IconButton terminalSelector = cycleTerminalButton();

    public UniversalDriveTerminalScreen(
            UniversalDriveTerminalMenu menu, Inventory inventory, Component title, ScreenStyle style) {
        super(menu, inventory, title, style);
        addToLeftToolbar(terminalSelector);
    }

    @Override
    protected void renderAdditionalTooltip(
            GuiGraphics graphics, int contentMouseX, int contentMouseY, int mouseX, int mouseY) {
        // Field initializers run only after the superclass constructor returns, so the button is
        // null if this hook fires during that constructor.
        if (terminalSelector == null) {
            return;
        }
        var tooltipArea = terminalSelector.getTooltipArea();
        // Half-open bounds check: for x = 10 and width 16, mouse x 10 through 25 is inside and 26
        // is outside.
        if (contentMouseX < tooltipArea.getX()
                || contentMouseX >= tooltipArea.getX() + tooltipArea.getWidth()
                || contentMouseY < tooltipArea.getY()
                || contentMouseY >= tooltipArea.getY() + tooltipArea.getHeight()) {
            return;
        }

        var tooltip = terminalSelector.getTooltipMessage();
        if (!tooltip.isEmpty()) {
            // Each tooltip component is turned into visual-order text so it can be drawn as a
            // multi-line tooltip at the real mouse position.
            graphics.renderTooltip(
                    this.font,
                    tooltip.stream().map(Component::getVisualOrderText).toList(),
                    mouseX,
                    mouseY);
        }
    }

    @Override
    public WTMenuHost getHost() {
        return menu.getWirelessHost();
    }

    /**
     * Returning false leaves right-click handling to the normal screen code.
     */
    @Override
    public boolean isHandlingRightClick() {
        return false;
    }

    /**
     * Intentionally empty: this screen keeps no state to save when switching terminals.
     */
    @Override
    public void storeState() {
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Terminal hotkeys are checked only when the base screen did not consume the key.
        return super.keyPressed(keyCode, scanCode, modifiers) || checkForTerminalKeys(keyCode, scanCode);
    }

}
