/*
 * Draws the cell consolidator GUI from state the menu holds: start and stop buttons, a status
 * line, progress, operation counts, an ETA, a progress bar and overlays on the cell slots.
 * updateBeforeRender recomputes the button state each frame from menu.running and menu.returning.
 * Text and colors are derived from menu.status, workDone, workTotal, currentCell, emptied and
 * etaSeconds. Button clicks only call menu.start() and menu.stop(), and the screen keeps no
 * consolidation state of its own.
 */
package com.garrerix.ae2driveterminal.client;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.widgets.AE2Button;

import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorBlockEntity;
import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class CellConsolidatorScreen extends AEBaseScreen<CellConsolidatorMenu> {
    private static final int TEXT = 0xFF413F54;
    private static final int YELLOW = 0xFF6C4A13;

    private final Tooltip startEmptyTooltip = Tooltip.create(
            Component.translatable("tooltip.ae2driveterminal.consolidator.start_empty"));
    private final Tooltip stopTooltip = Tooltip.create(
            Component.translatable("tooltip.ae2driveterminal.consolidator.stop"));
    private final Tooltip returnStopTooltip = Tooltip.create(
            Component.translatable("tooltip.ae2driveterminal.consolidator.stop_return"));
    private Button start;
    private Button stop;

    public CellConsolidatorScreen(CellConsolidatorMenu menu, Inventory inventory, Component title, ScreenStyle style) {
        super(menu, inventory, title, style);
        imageWidth = 219;
        imageHeight = 264;
        setTextContent("dialog_title", title);
    }

    @Override
    protected void init() {
        super.init();
        // The buttons are created in init, after super.init sets leftPos and topPos, because init
        // runs again on resize and the positions depend on those fields.
        start = addRenderableWidget(new AE2Button(
                leftPos + 20, topPos + 72, 88, 20,
                Component.translatable("gui.ae2driveterminal.consolidator.start"),
                button -> menu.start()));
        stop = addRenderableWidget(new AE2Button(
                leftPos + 112, topPos + 72, 88, 20,
                Component.translatable("gui.ae2driveterminal.consolidator.stop"),
                button -> menu.stop()));
    }

    @Override
    protected void updateBeforeRender() {
        super.updateBeforeRender();
        start.active = !menu.running;
        // The same button reads "return" while the consolidator is returning cells and "start"
        // otherwise.
        start.setMessage(Component.translatable(menu.returning
                ? "gui.ae2driveterminal.consolidator.return"
                : "gui.ae2driveterminal.consolidator.start"));
        // The empty-slots tooltip appears only when idle and not returning, and only when the
        // first CELL_SLOTS menu slots are all empty. This treats those leading slots as the cell
        // slots.
        start.setTooltip(!menu.running && !menu.returning
                && menu.slots.stream().limit(CellConsolidatorBlockEntity.CELL_SLOTS).noneMatch(slot -> slot.hasItem())
                ? startEmptyTooltip : null);
        stop.active = menu.running;
        // Stop is clickable only while running, and its tooltip switches to the return variant
        // during a return.
        stop.setTooltip(menu.returning ? returnStopTooltip : stopTooltip);
    }

    /**
     * The "complete" and "no_moves" states report 100. With no known work the result is 0, which
     * also avoids dividing by zero. Otherwise the ratio is clamped, e.g. 150 done of 600 gives 25.
     */
    private int progressPercent() {
        if (menu.status.equals("complete") || menu.status.equals("no_moves")) {
            return 100;
        }
        if (menu.workTotal <= 0) {
            return 0;
        }
        return (int) Math.clamp(menu.workDone * 100.0D / menu.workTotal, 0.0D, 100.0D);
    }

    private int progressColor() {
        var progress = progressPercent();
        // Below 33 uses the first color, 33 to 66 uses YELLOW, and 67 or more uses the last; e.g.
        // 25 gets the first.
        return progress < 33 ? 0xFF8B3445 : progress < 67 ? YELLOW : 0xFF245940;
    }

    private int statusColor() {
        // Any status not listed falls back to TEXT.
        return switch (menu.status) {
            case "complete" -> 0xFF245940;
            case "running", "planning", "transferring" -> 0xFF234C6B;
            case "booting", "no_work", "no_moves", "missing_channel", "return_blocked",
                 "unpowered", "offline" -> YELLOW;
            case "unsupported" -> 0xFF8B3445;
            default -> TEXT;
        };
    }

    public void drawFG(GuiGraphics g, int offsetX, int offsetY, int mouseX, int mouseY) {
        // The translation key is built from the status string, so each status the menu can report
        // needs a matching lang entry.
        var status = Component.translatable("gui.ae2driveterminal.consolidator." + menu.status);
        // The status text is trimmed to 191 pixels, the same width as the progress bar.
        g.drawString(font, font.plainSubstrByWidth(status.getString(), 191), 14, 104, statusColor(), false);
        var phase = menu.running
                ? Component.translatable("gui.ae2driveterminal.consolidator.progress", menu.currentCell, progressPercent())
                : Component.translatable("gui.ae2driveterminal.consolidator.result", menu.emptied);
        g.drawString(font, phase, 14, 118, menu.running ? progressColor() : TEXT, false);
        // With known work this shows done and total with grouping separators. Otherwise it shows
        // cells checked: all CELL_SLOTS at 100 percent, or currentCell minus one floored at 0,
        // e.g. currentCell 4 gives 3.
        var counts = menu.workTotal > 0
                ? Component.translatable("gui.ae2driveterminal.consolidator.operations",
                        String.format("%,d", menu.workDone), String.format("%,d", menu.workTotal))
                : Component.translatable("gui.ae2driveterminal.consolidator.checked",
                        progressPercent() == 100
                                ? CellConsolidatorBlockEntity.CELL_SLOTS
                                : Math.max(0, menu.currentCell - 1));
        g.drawString(font, counts, 14, 130, TEXT, false);
        // Idle shows "--" and a negative value means unknown; e.g. 125 seconds formats as "2m
        // 05s".
        var eta = !menu.running ? "--"
                : menu.etaSeconds < 0 ? Component.translatable("gui.ae2driveterminal.consolidator.eta_unknown").getString()
                        : String.format("%dm %02ds", menu.etaSeconds / 60, menu.etaSeconds % 60);
        g.drawString(font, Component.translatable("gui.ae2driveterminal.consolidator.eta", eta), 14, 142, TEXT, false);

        if (menu.areCellsLocked()) {
            for (var index = 0; index < CellConsolidatorBlockEntity.CELL_SLOTS; index++) {
                var slot = menu.slots.get(index);
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x55413F54);
            }
        }
        // currentCell is 1-based, hence the minus one, and the range check keeps the slot index
        // inside the cell slots.
        if (menu.running && menu.workTotal > 0 && menu.currentCell >= 1
                && menu.currentCell <= CellConsolidatorBlockEntity.CELL_SLOTS) {
            var slot = menu.slots.get(menu.currentCell - 1);
            g.renderOutline(slot.x - 1, slot.y - 1, 18, 18, 0xFF00DFFF);
        }
    }

    @Override
    public void drawBG(GuiGraphics g, int offsetX, int offsetY, int mouseX, int mouseY, float partialTicks) {
        super.drawBG(g, offsetX, offsetY, mouseX, mouseY, partialTicks);
        // The bar is drawn after the background texture so it sits on top. Its width is 191 *
        // percent / 100 in integer math, e.g. 50 percent gives 95 pixels.
        g.fill(offsetX + 14, offsetY + 155, offsetX + 14 + 191 * progressPercent() / 100, offsetY + 158, progressColor());
    }
}
