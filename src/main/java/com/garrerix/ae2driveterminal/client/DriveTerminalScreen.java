/*
 * Client screen for the drive terminal: it draws the menu's snapshot of drives as a scrollable
 * list of rows, each with a name, a dimension, a priority value with minus and plus buttons, and
 * the drive's cell slots, and turns clicks and keys into menu requests. The list position lives in
 * the menu's visibleDriveOffset (index of the first shown drive). The scrollbar, a pixel offset
 * animated toward that drive's row, and every hit test are derived from it, and render and each
 * input handler keep them in step. When the window does not fit, the whole GUI is drawn scaled
 * about the screen centre and mouse input is mapped back to unscaled content coordinates. The
 * sidebar widget class named in FTB_SIDEBAR_WIDGET is kept outside that scaling for drawing and
 * events. init must run before drawing, because it sizes the panel from the terminal style and the
 * screen size.
 */
package com.garrerix.ae2driveterminal.client;

import appeng.api.config.Settings;
import appeng.api.config.TerminalStyle;
import appeng.client.Point;
import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.Icon;
import appeng.client.gui.style.Blitter;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.widgets.ITooltip;
import appeng.client.gui.widgets.IconButton;
import appeng.client.gui.widgets.Scrollbar;
import appeng.client.gui.widgets.SettingToggleButton;
import appeng.core.AEConfig;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.menu.DriveTerminalMenu;
import com.garrerix.ae2driveterminal.snapshot.CellSnapshot;
import com.garrerix.ae2driveterminal.snapshot.CellStatus;
import com.garrerix.ae2driveterminal.snapshot.DimensionNames;
import com.garrerix.ae2driveterminal.snapshot.DriveRowLayout;
import com.garrerix.ae2driveterminal.snapshot.DriveSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.lwjgl.glfw.GLFW;

public class DriveTerminalScreen<M extends DriveTerminalMenu> extends AEBaseScreen<M> {
    /**
     * Matched by exact class name in isFtbSidebarWidget, so the library need not be present at
     * compile time and subclasses of that widget do not match.
     */
    private static final String FTB_SIDEBAR_WIDGET = "dev.ftb.mods.ftblibrary.sidebar.SidebarGroupGuiButton";
    /**
     * Row atlas: the one-line row background starts at v 0, the background for drives with more
     * than 10 cells at v 38, and the priority icons at v 94.
     */
    private static final Blitter DRIVE_ROWS = Blitter.texture(
            AE2DriveTerminal.id("textures/gui/drive_rows.png"), 256, 256);
    private static final Blitter DRIVE_GUI = Blitter.texture(
            AE2DriveTerminal.id("textures/gui/drive_terminal.png"), 256, 256);

    private static final int TEXT = 0xFF413F54;
    private static final int MUTED_TEXT = 0xFF878FA5;
    private static final int SELECTION = 0xFFACE9FF;
    private static final int WINDOW_WIDTH = 219;
    private static final int WINDOW_HEIGHT = 212;
    private static final int PANEL_X = 8;
    private static final int PANEL_Y = 20;
    private static final int PANEL_WIDTH = 184;
    private static final int BASE_PANEL_HEIGHT = DriveRowLayout.PANEL_HEIGHT;
    /**
     * The footer slice of the window texture runs from row 114 for 98 rows, ending at 212, which
     * is WINDOW_HEIGHT.
     */
    private static final int FOOTER_START = 114;
    private static final int FOOTER_HEIGHT = 98;
    private static final int SCROLL_TRACK_X = 202;
    private static final int SCROLL_TRACK_TOP = 18;
    /**
     * One window serves two purposes: a second heading click inside it highlights the drive, and a
     * single click opens rename only after it has passed.
     */
    private static final long DOUBLE_CLICK_MILLIS = 250;
    private static final long SCROLL_ANIMATION_MILLIS = 140;
    /**
     * Priority icons are 7x7 in the texture and are stretched to 10x9 on screen. With a row at x,
     * minus sits at x+131 (184-53), plus at x+172 (184-2-10), and the value area between them
     * spans x+141 to x+170.
     */
    private static final int PRIORITY_BUTTON_WIDTH = 10;
    private static final int PRIORITY_BUTTON_HEIGHT = 9;
    private static final int PRIORITY_BUTTON_TEXTURE_SIZE = 7;
    private static final int PRIORITY_PLUS_U = 0;
    private static final int PRIORITY_MINUS_U = 7;
    private static final int PRIORITY_ICON_V = 94;
    private static final int PRIORITY_MINUS_OFFSET = 53;
    private static final int PRIORITY_PLUS_OFFSET = 2;

    /**
     * Integer pixel offset used for drawing and hit testing, always clamped to 0..maxScroll() by
     * updateScrollAnimation.
     */
    private int scrollOffset;
    /**
     * Fractional pixel position during an animation; start, target and start time describe the
     * current transition.
     */
    private float displayedScrollOffset;
    private float scrollAnimationStart;
    private float scrollAnimationTarget;
    private long scrollAnimationStarted;
    /**
     * The drive from a first heading click, held until the double-click window passes or another
     * input cancels it.
     */
    private DriveSnapshot pendingRename;
    private long lastDriveClickTime;
    /**
     * -1 means no priority edit is open; otherwise priorityEditedDrive holds that drive's snapshot
     * so it can be found again by dimension and position.
     */
    private int priorityEditingDrive = -1;
    private DriveSnapshot priorityEditedDrive;
    private String priorityEditText = "";
    /**
     * True while the whole edit text counts as selected, so the first digit, '-' or backspace
     * replaces it.
     */
    private boolean priorityEditSelected;
    private boolean compactLayout;
    /**
     * Set only while super.render runs inside the scaled pose, so renderBackground skips the
     * second dimming pass.
     */
    private boolean renderingCompactLayout;
    private float layoutScale = 1.0F;
    /**
     * Screen position of the scaled window's top-left corner; toContentX and toContentY invert the
     * scaling from it.
     */
    private int layoutLeft;
    private int layoutTop;
    private int panelHeight = BASE_PANEL_HEIGHT;
    private int windowHeight = WINDOW_HEIGHT;
    private int visibleDriveRows = DriveRowLayout.MIN_VISIBLE_DRIVE_ROWS;
    private int panelExtension;
    private final Scrollbar driveScrollbar;
    private final SettingToggleButton<TerminalStyle> terminalStyleButton;

    public DriveTerminalScreen(M menu, Inventory inventory, Component title, ScreenStyle style) {
        super(menu, inventory, title, style);
        this.imageWidth = WINDOW_WIDTH;
        this.imageHeight = WINDOW_HEIGHT;
        setTextContent("dialog_title", title);

        // The toggle shows AE2's global terminal style; changing it writes the AE2 config and
        // rebuilds this layout through toggleTerminalStyle.
        TerminalStyle terminalStyle = AEConfig.instance().getTerminalStyle();
        this.terminalStyleButton = addToLeftToolbar(new SettingToggleButton<>(
                Settings.TERMINAL_STYLE, terminalStyle, this::toggleTerminalStyle));
        // The settings button opens the settings screen with a flag that says whether a particular
        // mod is loaded.
        addToLeftToolbar(new IconButton(button -> DriveTerminalSettingsScreen.open(this,
                ModList.get().isLoaded("extendedae"))) {
            @Override
            protected Icon getIcon() {
                return Icon.COG;
            }

            @Override
            public Component getMessage() {
                return Component.translatable("gui.ae2driveterminal.settings");
            }
        });
        // The handle is drawn 3 units forward so it sits above the track pieces that drawBG blits
        // at z offsets 1 and 2.
        this.driveScrollbar = new Scrollbar(Scrollbar.BIG) {
            @Override
            public void drawForegroundLayer(GuiGraphics graphics, Rect2i bounds, Point mouse) {
                graphics.pose().pushPose();
                graphics.pose().translate(0.0F, 0.0F, 3.0F);
                super.drawForegroundLayer(graphics, bounds, mouse);
                graphics.pose().popPose();
            }
        };
        this.widgets.add("scrollbar", this.driveScrollbar);
        // Provisional height; init sets it again once updateTerminalLayout has chosen panelHeight.
        this.driveScrollbar.setHeight(this.panelHeight - 2);
        this.driveScrollbar.setCaptureMouseWheel(true);
    }

    @Override
    public int getXSize() {
        // Reports the scaled size, rounded up, so callers see the on-screen width; at scale 0.8
        // this is ceil(175.2) = 176.
        return compactLayout ? Mth.ceil(WINDOW_WIDTH * layoutScale) : super.getXSize();
    }

    @Override
    public int getYSize() {
        return compactLayout ? Mth.ceil(windowHeight * layoutScale) : super.getYSize();
    }

    @Override
    protected void init() {
        // Must run first: windowHeight decides the scale, and panelHeight decides the scrollbar
        // height below.
        updateTerminalLayout();
        float availableWidth = Math.max(1, this.width - 8);
        float availableHeight = Math.max(1, this.height - 8);
        // Leaves 4 pixels on each side and never scales up. With height 200 and windowHeight 212,
        // 192/212 gives about 0.906, so compact mode turns on.
        layoutScale = Math.min(1.0F, Math.min(availableWidth / WINDOW_WIDTH, availableHeight / windowHeight));
        compactLayout = layoutScale < 0.999F;
        this.imageWidth = WINDOW_WIDTH;
        // imageHeight stays unscaled so super.init centres leftPos and topPos for the unscaled
        // window; content coordinates keep using those.
        this.imageHeight = windowHeight;
        this.driveScrollbar.setHeight(this.panelHeight - 2);
        super.init();
        if (compactLayout) {
            // Applies the same map that render's translate-then-scale uses: a point p lands at
            // centre + (p - centre) * scale.
            layoutLeft = Mth.floor(width / 2.0F + (leftPos - width / 2.0F) * layoutScale);
            layoutTop = Mth.floor(height / 2.0F + (topPos - height / 2.0F) * layoutScale);
        } else {
            layoutLeft = leftPos;
            layoutTop = topPos;
        }
        // Pushes the row count and the two drive filters from config to the menu on every init,
        // including a rebuild after a style change.
        this.menu.setVisibleDriveRows(this.visibleDriveRows);
        this.menu.setShowExtendedDrives(DriveTerminalConfig.showExtendedDrives());
        this.menu.setShowOtherDimensions(DriveTerminalConfig.showOtherDimensions());
        // Snaps the displayed position to the menu's current first drive, with start equal to
        // target, so opening or rebuilding does not animate.
        this.displayedScrollOffset = DriveRowLayout.offsetForDrive(
                this.menu.snapshot.drives(), this.menu.visibleDriveOffset);
        this.scrollAnimationStart = this.displayedScrollOffset;
        this.scrollAnimationTarget = this.displayedScrollOffset;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (renderingCompactLayout) {
            // The outer screen already drew the normal dimmed in-game background this frame.
            return;
        }
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void drawBG(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, float partialTick) {
        // The base background comes first; the extension pieces then overdraw its footer and
        // scrollbar regions for taller panels.
        super.drawBG(graphics, x, y, mouseX, mouseY, partialTick);
        extendBackgroundForTerminalStyle(graphics, x, y);
        extendScrollbarBackgroundDownwards(graphics, x, y);
        extendScrollbarTrack(graphics, x, y);

        // When the network is not operational, only the status text is shown and the scroll state
        // is left as it was.
        if (!this.menu.snapshot.operational()) {
            drawCenteredStringNoShadow(graphics,
                    Component.translatable("status.ae2driveterminal."
                            + this.menu.snapshot.statusKey()),
                    x + PANEL_X + PANEL_WIDTH / 2, y + PANEL_Y + 22, 0xFFCE2401);
            drawCenteredStringNoShadow(graphics,
                    Component.translatable("screen.ae2driveterminal.offline_hint"),
                    x + PANEL_X + PANEL_WIDTH / 2, y + PANEL_Y + 38, MUTED_TEXT);
            return;
        }

        // The animation is stepped here, before the list and before renderSlot and the fill
        // borders read scrollOffset in the same frame.
        updateScrollAnimation();
        renderDriveList(graphics, x, y);
    }

    private void updateTerminalLayout() {
        // The row count is found from the screen height minus AE2's terminal margin on both sides,
        // and then the terminal style decides the rows.
        int margin = AEConfig.instance().getTerminalMargin();
        int availableHeight = this.height - 2 * margin;
        int footerAndChrome = FOOTER_HEIGHT + PANEL_Y + DriveRowLayout.PANEL_PADDING_HEIGHT;
        // The rows that fit are clamped to the MIN..MAX range; this holds even when the space left
        // is negative on a very short screen.
        int requestedRows = Math.max(DriveRowLayout.MIN_VISIBLE_DRIVE_ROWS,
                Math.min(DriveRowLayout.MAX_VISIBLE_DRIVE_ROWS,
                        (availableHeight - footerAndChrome) / DriveRowLayout.NORMAL_DRIVE_HEIGHT));
        // The style's getRows result is floored to the minimum again. The panel grows by whole
        // rows beyond the base height, and the window grows by the same amount.
        this.visibleDriveRows = Math.max(DriveRowLayout.MIN_VISIBLE_DRIVE_ROWS,
                AEConfig.instance().getTerminalStyle().getRows(requestedRows));
        this.panelHeight = DriveRowLayout.panelHeight(visibleDriveRows);
        this.panelExtension = panelHeight - BASE_PANEL_HEIGHT;
        this.windowHeight = WINDOW_HEIGHT + panelExtension;
    }

    /**
     * Makes room for a taller panel by stretching one texture row and moving the footer down. With
     * an extension of 36, row 112 fills y 113..148, row 113 goes to y 149, and the footer moves to
     * y 150..247 of a 248-tall window.
     */
    private void extendBackgroundForTerminalStyle(GuiGraphics graphics, int originX, int originY) {
        if (panelExtension <= 0) {
            return;
        }
        // Extend with the neutral separator pixels between the drive-list and footer slices.
        DRIVE_GUI.copy().src(0, 112, WINDOW_WIDTH, 1)
                .dest(originX, originY + FOOTER_START - 1, WINDOW_WIDTH, panelExtension)
                .zOffset(0)
                .blit(graphics);
        DRIVE_GUI.copy().src(0, 113, WINDOW_WIDTH, 1)
                .dest(originX, originY + FOOTER_START - 1 + panelExtension, WINDOW_WIDTH, 1)
                .zOffset(0)
                .blit(graphics);
        DRIVE_GUI.copy().src(0, FOOTER_START, WINDOW_WIDTH, FOOTER_HEIGHT)
                .dest(originX, originY + FOOTER_START + panelExtension, WINDOW_WIDTH, FOOTER_HEIGHT)
                .zOffset(0)
                .blit(graphics);
    }

    /**
     * The track's middle row (texture y 20) is repeated from y 70 down to the bottom, and then row
     * 70 is drawn as the bottom cap. If the bottom is at or above y 70, only the cap is drawn.
     */
    private void extendScrollbarTrack(GuiGraphics graphics, int originX, int originY) {
        int trackStart = SCROLL_TRACK_TOP + 52;
        // Absolute y of the last track pixel, one row above scrollTrackBottom().
        int trackEnd = originY + scrollTrackBottom() - 1;
        int repeatedHeight = Math.max(0, trackEnd - (originY + trackStart));
        if (repeatedHeight > 0) {
            DRIVE_GUI.copy().src(SCROLL_TRACK_X, SCROLL_TRACK_TOP + 2, 6, 1)
                    .dest(originX + SCROLL_TRACK_X, originY + trackStart, 6, repeatedHeight)
                    .zOffset(2)
                    .blit(graphics);
        }
        DRIVE_GUI.copy().src(SCROLL_TRACK_X, SCROLL_TRACK_TOP + 52, 6, 1)
                .dest(originX + SCROLL_TRACK_X, trackEnd, 6, 1)
                .zOffset(2)
                .blit(graphics);
    }

    /**
     * Stretches texture row 75 of the 26-pixel column at x 193 from y 76 to 4 pixels below the
     * panel. It then draws a 4-pixel-tall bottom cap: the middle is stretched from column 198 of
     * rows 247..250, and the left and right edges come from separate texture columns. Nothing is
     * drawn while panelHeight is 52 or less.
     */
    private void extendScrollbarBackgroundDownwards(GuiGraphics graphics, int originX, int originY) {
        int start = 76;
        int end = PANEL_Y + panelHeight + 4;
        int repeatedHeight = Math.max(0, end - start);
        if (repeatedHeight <= 0) {
            return;
        }
        int capStart = end - 4;
        DRIVE_GUI.copy().src(193, 75, 26, 1)
                .dest(originX + 193, originY + start, 26, repeatedHeight)
                .zOffset(1)
                .blit(graphics);
        DRIVE_GUI.copy().src(198, 247, 1, 4)
                .dest(originX + 198, originY + capStart, 21, 4)
                .zOffset(1)
                .blit(graphics);
        DRIVE_GUI.copy().src(198, 76, 1, 4)
                .dest(originX + 198, originY + capStart, 1, 4)
                .zOffset(1)
                .blit(graphics);
        DRIVE_GUI.copy().src(199, 80, 1, 4)
                .dest(originX + 218, originY + capStart, 1, 4)
                .zOffset(1)
                .blit(graphics);
    }

    /**
     * Rows are placed by their cumulative offset minus scrollOffset and clipped to the panel. The
     * flush before the scissor keeps earlier batched drawing from being clipped, and the flush
     * after draws the rows before the scissor is lifted.
     */
    private void renderDriveList(GuiGraphics graphics, int originX, int originY) {
        int listX = originX + PANEL_X;
        int listY = originY + PANEL_Y;
        graphics.flush();
        graphics.enableScissor(listX, listY, listX + PANEL_WIDTH, listY + panelHeight);
        List<DriveSnapshot> drives = this.menu.snapshot.drives();
        for (int i = 0; i < drives.size(); i++) {
            DriveSnapshot drive = drives.get(i);
            int driveHeight = DriveRowLayout.height(drive);
            int y = listY + DriveRowLayout.offsetForDrive(drives, i) - this.scrollOffset;
            // Only rows that overlap the panel are drawn; a partly visible row is drawn and
            // clipped.
            if (y + driveHeight > listY && y < listY + panelHeight) {
                renderDrive(graphics, drive, i, listX, y, driveHeight);
            }
        }

        // While animating, the cell slots are hidden by renderSlot, so the cell items are drawn
        // here at the moving row positions.
        if (isScrollAnimating()) {
            renderAnimatedCellItems(graphics, drives, listX, listY);
        }
        graphics.flush();
        graphics.disableScissor();
    }

    /**
     * Draws every drive's cell items without culling and relies on the caller's scissor. Cells go
     * 10 per line with an 18-pixel pitch, so cell 13 lands at listX+57, rowY+38.
     */
    private void renderAnimatedCellItems(GuiGraphics graphics, List<DriveSnapshot> drives,
            int listX, int listY) {
        for (int i = 0; i < drives.size(); i++) {
            DriveSnapshot drive = drives.get(i);
            int rowY = listY + DriveRowLayout.offsetForDrive(drives, i) - scrollOffset;
            for (int cellIndex = 0; cellIndex < drive.cells().size(); cellIndex++) {
                ItemStack stack = drive.cells().get(cellIndex).stack();
                if (stack.isEmpty()) {
                    continue;
                }
                int x = listX + 3 + cellIndex % 10 * 18;
                int y = rowY + 20 + cellIndex / 10 * 18;
                // During smooth scrolling the drive cell slots are hidden, so draw the
                // cells at their animated positions instead.
                graphics.renderItem(stack, x, y);
                graphics.renderItemDecorations(this.font, stack, x, y);
            }
        }
    }

    @Override
    public void renderSlot(GuiGraphics graphics, Slot slot) {
        if (isScrollAnimating() && this.menu.isDriveCellSlot(slot)) {
            return;
        }
        super.renderSlot(graphics, slot);
        renderCapacityBars(graphics, slot);
    }

    /**
     * Usage bars over the bottom two pixel rows of an occupied drive cell slot: bytes, then types.
     */
    private void renderCapacityBars(GuiGraphics graphics, Slot slot) {
        CellSnapshot cell = this.menu.getCellSnapshot(slot);
        if (!DriveTerminalConfig.showCapacityBars() || cell == null || cell.stack().isEmpty()) {
            return;
        }
        // The byte bar uses pixel row 14 of the 16-pixel slot and the type bar uses row 15.
        if (cell.hasByteCapacity()) {
            drawCapacityBar(graphics, slot.x, slot.y + 14, cell.byteUsagePercent());
        }
        if (DriveTerminalConfig.showTypeBar() && cell.hasTypeCapacity()) {
            drawCapacityBar(graphics, slot.x, slot.y + 15, cell.typeUsagePercent());
        }
    }

    /**
     * The fill width uses integer division: 50 percent fills 8 of 16 pixels, and 99 percent fills
     * 15.
     */
    private static void drawCapacityBar(GuiGraphics graphics, int x, int y, int percent) {
        // A cell with no capacity at all reports -1 and draws an empty bar.
        graphics.fill(x, y, x + 16, y + 1, 0xFF3A3A3A);
        graphics.fill(x, y, x + 16 * Math.max(0, percent) / 100, y + 1, 0xFF40C060);
    }

    /**
     * Eases with smoothstep 3p² - 2p³. At 35 ms p is 0.25 and eased is 0.156; at 70 ms both are
     * 0.5. A negative elapsed time leaves the displayed position unchanged.
     */
    private void updateScrollAnimation() {
        long elapsed = Util.getMillis() - scrollAnimationStarted;
        if (elapsed >= SCROLL_ANIMATION_MILLIS) {
            this.displayedScrollOffset = this.scrollAnimationTarget;
        } else if (elapsed >= 0) {
            float progress = elapsed / (float) SCROLL_ANIMATION_MILLIS;
            float eased = progress * progress * (3.0F - 2.0F * progress);
            this.displayedScrollOffset = Mth.lerp(eased, this.scrollAnimationStart, this.scrollAnimationTarget);
        }
        // The clamp keeps the offset valid if the drive list shrank after the target was chosen.
        this.scrollOffset = Mth.clamp(Math.round(this.displayedScrollOffset), 0, maxScroll());
    }

    /**
     * Both conditions must hold: more than half a pixel left to travel and time left. The
     * displayed value is the one from the last updateScrollAnimation call.
     */
    private boolean isScrollAnimating() {
        return Math.abs(this.scrollAnimationTarget - this.displayedScrollOffset) > 0.5F
                && Util.getMillis() - this.scrollAnimationStarted < SCROLL_ANIMATION_MILLIS;
    }

    /**
     * Brings the displayed position up to date first, so changing the target mid-animation starts
     * from where the list appears now and does not jump.
     */
    private void animateToVisibleOffset(int requestedOffset) {
        // Starts a short transition from the currently displayed position.
        updateScrollAnimation();
        this.scrollAnimationStart = this.displayedScrollOffset;
        this.scrollAnimationTarget = DriveRowLayout.offsetForDrive(
                this.menu.snapshot.drives(), requestedOffset);
        this.scrollAnimationStarted = Util.getMillis();
        // The menu's offset changes at once; only the drawing is animated toward it.
        this.menu.setVisibleDriveOffset(requestedOffset);
    }

    private void renderDrive(GuiGraphics graphics, DriveSnapshot drive, int index,
            int x, int y, int driveHeight) {
        // Drives with more than 10 cells use the taller two-line background; the slice height
        // comes from DriveRowLayout.height.
        int sourceY = drive.cells().size() > 10 ? 38 : 0;
        DRIVE_ROWS.copy()
                .src(0, sourceY, PANEL_WIDTH, driveHeight)
                .dest(x, y)
                .blit(graphics);

        // An unnamed drive is labelled with its block coordinates, with a different prefix when it
        // has more than 10 cells.
        String name = drive.name().isEmpty()
                ? (drive.cells().size() > 10 ? "Ex. ME Drive at " : "ME Drive at ")
                        + drive.position().getX() + ", "
                        + drive.position().getY() + ", "
                        + drive.position().getZ()
                : drive.name();
        // The name may use the width up to 5 pixels left of the minus button, 126 pixels in all,
        // and is drawn red when the drive is offline.
        graphics.drawString(this.font, fitText(name,
                priorityLayout(x).minusX() - x - 5), x + 2, y + 1,
                drive.online() ? TEXT : 0xFFB34B4B, false);
        Component dimension = DimensionNames.displayName(drive.dimension());
        graphics.drawString(this.font, fitText(dimension.getString(), PANEL_WIDTH - 4), x + 2, y + 10, MUTED_TEXT, false);
        PriorityLayout priorityLayout = priorityLayout(x);
        // The editor is chosen by dimension and position and not by index, so it stays on the same
        // drive if the list order changes.
        if (isPriorityEditing(drive)) {
            renderPriorityEditor(graphics, priorityLayout, y + 2);
        } else {
            drawCenteredStringNoShadow(graphics,
                    priorityText(drive.priority(), priorityLayout.editorWidth()),
                    priorityLayout.editorCenter(), y + 2, MUTED_TEXT);
        }
        renderPriorityButton(graphics, priorityLayout.minusX(), y + 1, PRIORITY_MINUS_U);
        renderPriorityButton(graphics, priorityLayout.plusX(), y + 1, PRIORITY_PLUS_U);
    }

    /**
     * The 7x7 icon is stretched to the 10x9 area that findPriorityButton tests.
     */
    private void renderPriorityButton(GuiGraphics graphics, int x, int y, int iconU) {
        DRIVE_ROWS.copy()
                .src(iconU, PRIORITY_ICON_V,
                        PRIORITY_BUTTON_TEXTURE_SIZE, PRIORITY_BUTTON_TEXTURE_SIZE)
                .dest(x, y, PRIORITY_BUTTON_WIDTH,
                        PRIORITY_BUTTON_HEIGHT)
                .blit(graphics);
    }

    private void drawCenteredStringNoShadow(GuiGraphics graphics, String text, int centerX, int y, int color) {
        graphics.drawString(this.font, text, centerX - this.font.width(text) / 2, y, color, false);
    }

    /**
     * The width is measured on the same visual-order sequence that is drawn, so centring matches
     * the text on screen.
     */
    private void drawCenteredStringNoShadow(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        FormattedCharSequence formatted = text.getVisualOrderText();
        graphics.drawString(this.font, formatted, centerX - this.font.width(formatted) / 2, y, color, false);
    }

    /**
     * Writes the new style to AE2's global config before rebuilding, because updateTerminalLayout
     * reads the style back from there.
     */
    private void toggleTerminalStyle(SettingToggleButton<TerminalStyle> button, boolean backwards) {
        TerminalStyle next = button.getNextValue(backwards);
        AEConfig.instance().setTerminalStyle(next);
        button.set(next);
        reinitialize();
    }

    private void reinitialize() {
        // The old widgets are removed before init adds them again, so they are not duplicated. The
        // sidebar widgets are added by their library when the screen opens, so they are kept.
        List<Renderable> ftbSidebarWidgets = detachFtbSidebarWidgets();
        // Only listeners that are also renderables are removed; init then adds the toolbar,
        // scrollbar and other widgets again and recomputes the rows and scale.
        this.children().removeAll(this.renderables);
        this.renderables.clear();
        this.init();
        restoreFtbSidebarWidgets(ftbSidebarWidgets);
    }

    private void renderPriorityEditor(GuiGraphics graphics, PriorityLayout layout, int y) {
        // The text is shortened from the left, so the end where digits are typed stays visible
        // inside the box with 2 pixels of padding on each side.
        String text = priorityText(priorityEditText, layout.editorWidth() - 4);
        graphics.fill(layout.editorLeft(), y - 1, layout.editorRight(), y + 7, SELECTION);
        int textX = layout.editorCenter() - this.font.width(text) / 2;
        graphics.drawString(this.font, text, textX, y, TEXT, false);
        // The caret blinks 450 ms on and 450 ms off, and is kept at least 2 pixels inside the
        // box's right edge.
        if ((Util.getMillis() / 450L & 1L) == 0L) {
            int caretX = Math.min(layout.editorRight() - 2, textX + this.font.width(text));
            graphics.fill(caretX, y, caretX + 1, y + 7, TEXT);
        }
    }

    /**
     * Every row uses the same layout, offset from the row's left x; findPriorityButton and
     * findPriorityValue pass listX, which matches the x that renderDrive gets.
     */
    private PriorityLayout priorityLayout(int rowX) {
        int minusX = rowX + PANEL_WIDTH - PRIORITY_MINUS_OFFSET;
        int plusX = rowX + PANEL_WIDTH - PRIORITY_PLUS_OFFSET
                - PRIORITY_BUTTON_WIDTH;
        return new PriorityLayout(minusX,
                minusX + PRIORITY_BUTTON_WIDTH,
                plusX - 2,
                plusX);
    }

    private String priorityText(int priority, int maximumWidth) {
        return priorityText("P: " + priority, maximumWidth);
    }

    /**
     * Keeps the longest tail that fits after an ellipsis. If even the ellipsis and the last
     * character are too wide, only the ellipsis is returned.
     */
    private String priorityText(String text, int maximumWidth) {
        if (this.font.width(text) <= maximumWidth) {
            return text;
        }
        String replacement = "\u2026";
        int start = text.length();
        while (start > 0 && this.font.width(replacement + text.substring(start - 1)) <= maximumWidth) {
            start--;
        }
        return replacement + text.substring(start);
    }

    /**
     * X coordinates only: the value area begins at the minus button's right edge and ends 2 pixels
     * before the plus button.
     */
    private record PriorityLayout(int minusX, int editorLeft, int editorRight, int plusX) {
        int editorCenter() {
            return (editorLeft + editorRight) / 2;
        }

        int editorWidth() {
            return editorRight - editorLeft;
        }
    }

    @Override
    public void drawFG(GuiGraphics graphics, int originX, int originY, int mouseX, int mouseY) {
        // Refreshed every frame, and turned into a plain literal string before it is handed to the
        // text slot.
        Component count = this.menu.snapshot.operational()
                ? Component.translatable("screen.ae2driveterminal.drive_count",
                this.menu.snapshot.drives().size())
                : Component.translatable("screen.ae2driveterminal.offline");
        setTextContent("drive_count", Component.literal(count.getString()));
    }

    private int scrollTrackBottom() {
        // Relative to the window top; extendScrollbarTrack adds the origin.
        return SCROLL_TRACK_TOP + panelHeight - 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The highlight state from the menu is applied to the renderer every frame, even before
        // the list is drawn.
        DriveHighlightRenderer.apply(this.menu.highlight);
        // The scrollbar is pushed from the menu only when they differ, so offsets changed by the
        // menu show up. Input handlers push the other way through
        // updateVisibleOffsetFromScrollbar.
        this.driveScrollbar.setRange(0, maxDriveOffset(), 2);
        if (this.driveScrollbar.getCurrentScroll() != this.menu.visibleDriveOffset) {
            this.driveScrollbar.setCurrentScroll(this.menu.visibleDriveOffset);
        }
        // Hit tests use content coordinates, while tooltips are placed at the raw mouse position
        // because they are drawn outside the scaled pose.
        int contentMouseX = toContentX(mouseX);
        int contentMouseY = toContentY(mouseY);
        if (compactLayout) {
            // Dims the whole screen once at full size; renderBackground then skips its own pass
            // inside the scaled render.
            renderTransparentBackground(graphics);
            graphics.pose().pushPose();
            graphics.pose().translate(width / 2.0F * (1.0F - layoutScale),
                    height / 2.0F * (1.0F - layoutScale), 0.0F);
            graphics.pose().scale(layoutScale, layoutScale, 1.0F);
            renderingCompactLayout = true;
            // The sidebar widgets are taken out so they are not drawn scaled; finally puts them
            // back even if rendering throws, and then they are drawn at raw coordinates.
            List<Renderable> fixedOverlays = detachFtbSidebarWidgets();
            try {
                super.render(graphics, contentMouseX, contentMouseY, partialTick);
                renderFillLevelBorders(graphics);
            } finally {
                restoreFtbSidebarWidgets(fixedOverlays);
                renderingCompactLayout = false;
                graphics.pose().popPose();
            }
            renderFtbSidebarWidgets(fixedOverlays, graphics, mouseX, mouseY, partialTick);
        } else {
            super.render(graphics, mouseX, mouseY, partialTick);
            renderFillLevelBorders(graphics);
        }
        // Only one tooltip is chosen, in this order: priority button, priority value (only when
        // editing is enabled), drive heading, and finally the subclass hook, which is used only
        // when no drive cell slot is hovered.
        int priorityDirection = findPriorityButton(contentMouseX, contentMouseY);
        if (priorityDirection != 0) {
            graphics.renderTooltip(this.font, Component.translatable(priorityDirection > 0
                    ? "tooltip.ae2driveterminal.priority_increase"
                    : "tooltip.ae2driveterminal.priority_decrease"), mouseX, mouseY);
        } else if (findPriorityValue(contentMouseX, contentMouseY) >= 0
                && this.menu.priorityEditingEnabled) {
            graphics.renderTooltip(this.font, Component.translatable(
                    "tooltip.ae2driveterminal.priority_edit"), mouseX, mouseY);
        } else if (findDriveHeading(contentMouseX, contentMouseY) >= 0) {
            renderWrappedTooltip(graphics, List.of(
                    Component.translatable("gui.ae2driveterminal.rename_drive")
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD),
                    Component.translatable("tooltip.ae2driveterminal.drive_rename_shortcut")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD),
                    Component.literal(" "),
                    Component.translatable("tooltip.ae2driveterminal.drive_locate")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    Component.translatable(
                            "tooltip.ae2driveterminal.drive_locate_shortcut")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD),
                    Component.translatable("tooltip.ae2driveterminal.drive_locate_hint")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal(" "),
                    Component.translatable(
                            "tooltip.ae2driveterminal.drive_consolidate")
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD),
                    Component.translatable(
                            "tooltip.ae2driveterminal.drive_consolidate_shortcut")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD),
                    Component.translatable(
                            "tooltip.ae2driveterminal.drive_consolidate_hint")
                            .withStyle(ChatFormatting.GRAY),
                    Component.translatable(
                            "tooltip.ae2driveterminal.drive_consolidate_requires")
                            .withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        } else if (this.hoveredSlot == null || !this.menu.isDriveCellSlot(this.hoveredSlot)) {
            renderAdditionalTooltip(graphics, contentMouseX, contentMouseY, mouseX, mouseY);
        }
        // These are drawn last, at z 200, so they cover the cell items and the fill borders.
        renderLeftToolbarTooltipAboveGui(graphics, contentMouseX, contentMouseY, mouseX, mouseY);
        renderHoveredPlayerItemTooltip(graphics, mouseX, mouseY);
        renderHoveredDriveCellTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Covers only non-drive slots; renderHoveredDriveCellTooltip covers the drive cell slots the
     * same way.
     */
    private void renderHoveredPlayerItemTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.hoveredSlot == null || this.menu.isDriveCellSlot(this.hoveredSlot)
                || !this.hoveredSlot.hasItem()) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(0.0F, 0.0F, 200.0F);
        graphics.renderTooltip(this.font, this.hoveredSlot.getItem(), mouseX, mouseY);
        graphics.pose().popPose();
    }

    private void renderHoveredDriveCellTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.hoveredSlot == null || !this.menu.isDriveCellSlot(this.hoveredSlot)
                || !this.hoveredSlot.hasItem()) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(0.0F, 0.0F, 200.0F);
        graphics.renderTooltip(this.font, this.hoveredSlot.getItem(), mouseX, mouseY);
        graphics.pose().popPose();
    }

    /**
     * Only children whose tooltip area ends at or left of leftPos+4, meaning the left toolbar, are
     * shown here. The first match with a non-empty message wins, and an empty message passes the
     * check on to later children.
     */
    private void renderLeftToolbarTooltipAboveGui(GuiGraphics graphics, int contentMouseX, int contentMouseY,
            int mouseX, int mouseY) {
        for (var child : children()) {
            if (!(child instanceof ITooltip tooltip) || !tooltip.isTooltipAreaVisible()) {
                continue;
            }
            Rect2i area = tooltip.getTooltipArea();
            if (area.getX() + area.getWidth() <= leftPos + 4
                    && area.contains(contentMouseX, contentMouseY)) {
                List<Component> message = tooltip.getTooltipMessage();
                if (message.isEmpty()) {
                    continue;
                }
                graphics.pose().pushPose();
                graphics.pose().translate(0.0F, 0.0F, 200.0F);
                graphics.renderTooltip(this.font, message.stream()
                        .map(Component::getVisualOrderText)
                        .toList(), mouseX, mouseY);
                graphics.pose().popPose();
                return;
            }
        }
    }

    /**
     * Only drives from the first visible index whose whole row is inside the panel get borders;
     * rows that are partly scrolled out are skipped.
     */
    private void renderFillLevelBorders(GuiGraphics graphics) {
        if (!DriveTerminalConfig.showFillLevelBorder() || !this.menu.snapshot.operational()) {
            return;
        }
        int listX = this.leftPos + PANEL_X;
        int listY = this.topPos + PANEL_Y;
        graphics.flush();
        graphics.enableScissor(listX, listY, listX + PANEL_WIDTH, listY + panelHeight);
        List<DriveSnapshot> drives = this.menu.snapshot.drives();
        for (int driveIndex = this.menu.visibleDriveOffset; driveIndex < drives.size(); driveIndex++) {
            DriveSnapshot drive = drives.get(driveIndex);
            int offset = DriveRowLayout.offsetForDrive(drives, driveIndex) - scrollOffset;
            int rowY = listY + offset;
            int driveHeight = DriveRowLayout.height(drive);
            if (rowY < listY || rowY + driveHeight > listY + panelHeight) {
                continue;
            }
            for (int cellIndex = 0; cellIndex < drive.cells().size(); cellIndex++) {
                CellSnapshot cell = drive.cells().get(cellIndex);
                if (cell.stack().isEmpty()) {
                    continue;
                }
                // leftPos+11 and topPos+40 are PANEL_X+3 and PANEL_Y+20, the same cell origin that
                // renderAnimatedCellItems uses.
                int x = this.leftPos + 11 + cellIndex % 10 * 18;
                int y = this.topPos + 40 + offset + cellIndex / 10 * 18;
                drawCellFillBorder(graphics, x, y, fillLevelColor(cell));
            }
        }
        graphics.flush();
        graphics.disableScissor();
    }

    /**
     * The fuller of bytes or types sets the colour. A negative value, meaning no capacity, gives
     * orange for an invalid cell and the muted grey otherwise.
     */
    private int fillLevelColor(CellSnapshot cell) {
        int used = Math.max(cell.byteUsagePercent(), cell.typeUsagePercent());
        if (used < 0) {
            return cell.status() == CellStatus.INVALID ? 0xFFFFA64D : MUTED_TEXT;
        }
        // Red and green each run from 65 to 255 with blue fixed at 0x55: 0 percent gives
        // 0xFF41FF55, 50 percent gives 0xFFA0A055, and 100 percent gives 0xFFFF4155.
        int green = (int) (190 * (100 - used) / 100.0D + 65);
        int red = (int) (190 * used / 100.0D + 65);
        return 0xff000000 | red << 16 | green << 8 | 0x55;
    }

    /**
     * Draws a 1-pixel frame inside the 16x16 cell; the side strips cover only rows 1..14 so the
     * corners are not filled twice.
     */
    private static void drawCellFillBorder(GuiGraphics graphics, int x, int y, int color) {
        graphics.fill(x, y, x + 16, y + 1, color);
        graphics.fill(x, y + 15, x + 16, y + 16, color);
        graphics.fill(x, y + 1, x + 1, y + 15, color);
        graphics.fill(x + 15, y + 1, x + 16, y + 15, color);
    }

    private void renderWrappedTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY) {
        // The wrap width is clamped to 80..180: a 120-wide screen gives 104, and a 50-wide screen
        // still gives 80.
        int maxWidth = Math.max(80, Math.min(180, this.width - 16));
        ArrayList<FormattedCharSequence> wrappedLines = new ArrayList<>();
        for (Component line : lines) {
            wrappedLines.addAll(this.font.split(line, maxWidth));
        }
        graphics.renderTooltip(this.font, wrappedLines, mouseX, mouseY);
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // A single heading click becomes a rename only after the double-click window passes with
        // no other input, since each click, key or scroll clears pendingRename.
        if (pendingRename != null && Util.getMillis() - lastDriveClickTime > DOUBLE_CLICK_MILLIS) {
            DriveSnapshot selected = pendingRename;
            pendingRename = null;
            // The drive is found again by dimension and position in the current snapshot; if it
            // has gone, no rename screen opens.
            this.menu.snapshot.drives().stream()
                    .filter(drive -> drive.dimension().equals(selected.dimension())
                    && drive.position().equals(selected.position()))
                    .findFirst()
                    .ifPresent(drive -> switchToScreen(new DriveRenameScreen<>(this, drive.name(),
                            name -> this.menu.renameDrive(drive, name))));
        }
    }

    /**
     * Empty hook for subclasses; it receives content coordinates for hit testing and raw
     * coordinates for placing the tooltip.
     */
    protected void renderAdditionalTooltip(GuiGraphics graphics, int contentMouseX,
            int contentMouseY, int mouseX, int mouseY) {
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Each click cancels a pending rename, and previousClick keeps it only to detect a double
        // click.
        DriveSnapshot previousClick = pendingRename;
        pendingRename = null;
        GuiEventListener ftbSidebar = findFtbSidebarWidget();
        // In compact mode the sidebar is asked first, at raw coordinates. Taking focus and, for
        // the left button, dragging sends later drag and release events straight to it.
        if (compactLayout && ftbSidebar != null && ftbSidebar.mouseClicked(mouseX, mouseY, button)) {
            setFocused(ftbSidebar);
            if (button == 0) {
                setDragging(true);
            }
            return true;
        }
        // A click the sidebar did not take ends its hold on later drags and releases.
        if (isFtbSidebarWidget(getFocused())) {
            setFocused(null);
        }
        double contentMouseX = toContentX(mouseX);
        double contentMouseY = toContentY(mouseY);
        // Shift with the right button on a heading consolidates that drive and is handled before
        // any other check.
        if (button == 1 && hasShiftDown()) {
            int drive = findDriveHeading((int) contentMouseX, (int) contentMouseY);
            if (drive >= 0) {
                this.menu.consolidateDrive(drive);
                return true;
            }
        }

        // While the list is moving, clicks inside the panel are swallowed, since rows and hit
        // areas are between positions.
        if (isScrollAnimating()
                && contentMouseX >= leftPos + PANEL_X
                && contentMouseX < leftPos + PANEL_X + PANEL_WIDTH
                && contentMouseY >= topPos + PANEL_Y
                && contentMouseY < topPos + PANEL_Y + panelHeight) {
            return true;
        }

        if (button == 0) {
            // A click on a priority value opens the editor. When editing is disabled, the click is
            // still consumed. Because this check comes before the commit below, clicking another
            // drive's value replaces an open edit without sending it.
            int priorityValueDrive = findPriorityValue((int) contentMouseX, (int) contentMouseY);
            if (priorityValueDrive >= 0) {
                if (this.menu.priorityEditingEnabled) {
                    beginPriorityEdit(priorityValueDrive);
                }
                return true;
            }
            // Any other left click sends an open edit first, including a click on a plus or minus
            // button.
            if (priorityEditingDrive >= 0) {
                commitPriorityEdit();
            }
            int priorityDirection = findPriorityButton((int) contentMouseX, (int) contentMouseY);
            if (priorityDirection != 0) {
                // The drive index comes from findDriveHeading, whose band is the top 9 pixels of
                // the row.
                int drive = findDriveHeading((int) contentMouseX, (int) contentMouseY);
                if (drive >= 0 && this.menu.priorityEditingEnabled) {
                    if (priorityDirection > 0) {
                        this.menu.increaseDrivePriority(drive);
                    } else {
                        this.menu.decreaseDrivePriority(drive);
                    }
                }
                return true;
            }
            int drive = findDriveHeading((int) contentMouseX, (int) contentMouseY);
            if (drive >= 0) {
                long now = Util.getMillis();
                DriveSnapshot clicked = this.menu.snapshot.drives().get(drive);
                // The second click must hit the same drive, matched by dimension and position,
                // within 250 ms; it requests a highlight, and the pending rename has already been
                // cleared above.
                if (previousClick != null
                        && previousClick.dimension().equals(clicked.dimension())
                        && previousClick.position().equals(clicked.position())
                        && now - lastDriveClickTime <= DOUBLE_CLICK_MILLIS) {
                    this.menu.requestDriveHighlight(drive);
                } else {
                    this.pendingRename = clicked;
                    this.lastDriveClickTime = now;
                }
                return true;
            }
        }
        // Everything else goes to the widgets and slots in content coordinates, and the scrollbar
        // is then checked in case the click moved it.
        boolean handled = withoutFtbSidebar(ftbSidebar, () -> super.mouseClicked(contentMouseX, contentMouseY, button));
        updateVisibleOffsetFromScrollbar();
        return handled;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        pendingRename = null;
        // While editing, every key is consumed so nothing reaches the slots or closes the screen.
        // Digits and '-' arrive through charTyped.
        if (priorityEditingDrive >= 0) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                cancelPriorityEdit();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                commitPriorityEdit();
                return true;
            }
            // With the text selected, backspace clears all of it; otherwise it removes one
            // character and does nothing on empty text.
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (priorityEditSelected) {
                    priorityEditText = "";
                    priorityEditSelected = false;
                } else if (!priorityEditText.isEmpty()) {
                    priorityEditText = priorityEditText.substring(0, priorityEditText.length() - 1);
                }
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_DELETE) {
                priorityEditText = "";
                priorityEditSelected = false;
                return true;
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (priorityEditingDrive >= 0) {
            // '-' is accepted only as the first character, when the text is empty or selected.
            // Digits are accepted while the text is under 11 characters, and every other character
            // is swallowed.
            if ((codePoint == '-' && (priorityEditSelected || priorityEditText.isEmpty()))
                    || (Character.isDigit(codePoint)
                            && priorityEditText.length() < 11)) {
                // A selected value is replaced by the first accepted character, not added to.
                if (priorityEditSelected) {
                    priorityEditText = "";
                    priorityEditSelected = false;
                }
                if (codePoint != '-' || priorityEditText.isEmpty()) {
                    priorityEditText += codePoint;
                }
            }
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        pendingRename = null;
        GuiEventListener ftbSidebar = findFtbSidebarWidget();
        // The sidebar gets raw coordinates first; the content gets scroll amounts divided by the
        // scale, so at scale 0.5 they are doubled.
        if (compactLayout && ftbSidebar != null && ftbSidebar.mouseScrolled(mouseX, mouseY, deltaX, deltaY)) {
            return true;
        }
        boolean handled = withoutFtbSidebar(ftbSidebar, () -> super.mouseScrolled(toContentX(mouseX),
                toContentY(mouseY), deltaX / layoutScale, deltaY / layoutScale));
        updateVisibleOffsetFromScrollbar();
        return handled;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        GuiEventListener focused = getFocused();
        // A drag that began on the sidebar stays with it at raw coordinates until release.
        if (compactLayout && isFtbSidebarWidget(focused)) {
            return focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        // Drag distances are changed to content pixels: at scale 0.8, an 8-pixel drag becomes 10.
        boolean handled = super.mouseDragged(toContentX(mouseX), toContentY(mouseY), button,
                dragX / layoutScale, dragY / layoutScale);
        updateVisibleOffsetFromScrollbar();
        return handled;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        GuiEventListener focused = getFocused();
        if (compactLayout && isFtbSidebarWidget(focused)) {
            boolean handled = focused.mouseReleased(mouseX, mouseY, button);
            // Ends the drag state that mouseClicked set when the sidebar took the press.
            setDragging(false);
            return handled;
        }
        boolean handled = super.mouseReleased(toContentX(mouseX), toContentY(mouseY), button);
        updateVisibleOffsetFromScrollbar();
        return handled;
    }

    /**
     * In compact mode the sidebar was already asked at raw coordinates, so it is held out of the
     * children while they get content coordinates, which mean nothing for it.
     */
    @SuppressWarnings("unchecked")
    private boolean withoutFtbSidebar(GuiEventListener ftbSidebar, BooleanSupplier dispatch) {
        // The sidebar is removed only in compact mode and only when it is actually present. It is
        // added back at the end of the children list.
        if (!compactLayout || ftbSidebar == null || !this.children().remove(ftbSidebar)) {
            return dispatch.getAsBoolean();
        }
        try {
            return dispatch.getAsBoolean();
        } finally {
            ((List<GuiEventListener>) this.children()).add(ftbSidebar);
        }
    }

    /**
     * Returns the removed widgets so the caller can restore them; they go back at the end of
     * renderables.
     */
    private List<Renderable> detachFtbSidebarWidgets() {
        List<Renderable> widgets = this.renderables.stream()
                .filter(DriveTerminalScreen::isFtbSidebarWidget)
                .toList();
        this.renderables.removeAll(widgets);
        return widgets;
    }

    private void restoreFtbSidebarWidgets(List<Renderable> widgets) {
        this.renderables.addAll(widgets);
    }

    private void renderFtbSidebarWidgets(List<Renderable> widgets, GuiGraphics graphics,
            int mouseX, int mouseY, float partialTick) {
        for (Renderable widget : widgets) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Returns the first sidebar widget among the children, or null when there is none.
     */
    private GuiEventListener findFtbSidebarWidget() {
        for (GuiEventListener child : children()) {
            if (isFtbSidebarWidget(child)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isFtbSidebarWidget(Object widget) {
        return widget != null && FTB_SIDEBAR_WIDGET.equals(widget.getClass().getName());
    }

    /**
     * Returns the first drive at or after the first visible index whose top 9 pixels contain the
     * mouse, or -1 when the network is not operational or the mouse is outside the panel.
     */
    private int findDriveHeading(int mouseX, int mouseY) {
        if (!this.menu.snapshot.operational()) {
            return -1;
        }
        int listX = this.leftPos + PANEL_X;
        int listY = this.topPos + PANEL_Y;
        if (mouseX < listX || mouseX >= listX + PANEL_WIDTH || mouseY < listY || mouseY >= listY + panelHeight) {
            return -1;
        }
        for (int index = this.menu.visibleDriveOffset; index < this.menu.snapshot.drives().size(); index++) {
            int y = listY + DriveRowLayout.offsetForDrive(this.menu.snapshot.drives(), index) - scrollOffset;
            if (mouseY >= y && mouseY < y + 9) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns -1 for minus, 1 for plus, or 0 for none. The vertical band, y+1 to y+9, matches
     * where renderDrive draws the buttons.
     */
    private int findPriorityButton(int mouseX, int mouseY) {
        if (!this.menu.snapshot.operational()) {
            return 0;
        }
        int listX = this.leftPos + PANEL_X;
        int listY = this.topPos + PANEL_Y;
        if (mouseX < listX || mouseX >= listX + PANEL_WIDTH || mouseY < listY || mouseY >= listY + panelHeight) {
            return 0;
        }
        for (int index = this.menu.visibleDriveOffset; index < this.menu.snapshot.drives().size(); index++) {
            int y = listY + DriveRowLayout.offsetForDrive(this.menu.snapshot.drives(), index) - scrollOffset;
            if (mouseY >= y + 1 && mouseY < y + 10) {
                PriorityLayout layout = priorityLayout(listX);
                if (mouseX >= layout.minusX()
                        && mouseX < layout.minusX() + PRIORITY_BUTTON_WIDTH) {
                    return -1;
                }
                if (mouseX >= layout.plusX()
                        && mouseX < layout.plusX() + PRIORITY_BUTTON_WIDTH) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the index of the drive whose value area, between the two buttons, is under the
     * mouse, or -1 when none is.
     */
    private int findPriorityValue(int mouseX, int mouseY) {
        if (!this.menu.snapshot.operational()) {
            return -1;
        }
        int listX = this.leftPos + PANEL_X;
        int listY = this.topPos + PANEL_Y;
        if (mouseX < listX || mouseX >= listX + PANEL_WIDTH || mouseY < listY || mouseY >= listY + panelHeight) {
            return -1;
        }
        for (int index = this.menu.visibleDriveOffset; index < this.menu.snapshot.drives().size(); index++) {
            int y = listY + DriveRowLayout.offsetForDrive(this.menu.snapshot.drives(), index) - scrollOffset;
            if (mouseY >= y + 1 && mouseY < y + 10) {
                PriorityLayout layout = priorityLayout(listX);
                if (mouseX >= layout.editorLeft() && mouseX < layout.editorRight()) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Largest first-drive index that still fills the visible rows; it is also the scrollbar's
     * maximum.
     */
    private int maxDriveOffset() {
        return DriveRowLayout.maxFirstDriveIndex(this.menu.snapshot.drives(), visibleDriveRows);
    }

    /**
     * Starts an animation only when the input actually moved the scrollbar away from the menu's
     * offset.
     */
    private void updateVisibleOffsetFromScrollbar() {
        int requestedOffset = this.driveScrollbar.getCurrentScroll();
        if (requestedOffset != this.menu.visibleDriveOffset) {
            animateToVisibleOffset(requestedOffset);
        }
    }

    /**
     * Pixel offset of the row at the largest first index, the limit for scrollOffset.
     */
    private int maxScroll() {
        return DriveRowLayout.offsetForDrive(this.menu.snapshot.drives(), maxDriveOffset());
    }

    private void beginPriorityEdit(int driveIndex) {
        // Out-of-range indices leave any current edit untouched.
        if (driveIndex < 0 || driveIndex >= this.menu.snapshot.drives().size()) {
            return;
        }
        priorityEditingDrive = driveIndex;
        priorityEditedDrive = this.menu.snapshot.drives().get(driveIndex);
        priorityEditText = Integer.toString(this.menu.snapshot.drives().get(driveIndex).priority());
        // The current value starts selected, so typing replaces it rather than adding to it.
        priorityEditSelected = true;
    }

    /**
     * The edited drive is matched by dimension and position because indices shift when drives are
     * added or removed while the editor is open.
     */
    private boolean isPriorityEditing(DriveSnapshot drive) {
        // priorityEditedDrive is always set together with priorityEditingDrive, so it is non-null
        // whenever this test reaches it.
        return priorityEditingDrive >= 0 && drive.dimension().equals(priorityEditedDrive.dimension())
                && drive.position().equals(priorityEditedDrive.position());
    }

    private void commitPriorityEdit() {
        int driveIndex = -1;
        // Finds the edited drive's current index by dimension and position; if no drive matches,
        // driveIndex stays -1.
        for (int i = 0; i < this.menu.snapshot.drives().size(); i++) {
            if (isPriorityEditing(this.menu.snapshot.drives().get(i))) {
                driveIndex = i;
            }
        }
        String text = priorityEditText;
        // The edit is closed before anything is sent, so it also closes when the text is empty, a
        // lone '-', or out of range.
        cancelPriorityEdit();
        try {
            if (!text.isEmpty() && !"-".equals(text)) {
                // Text over the int range, such as eleven 9s, throws NumberFormatException and is
                // dropped without sending.
                this.menu.setDrivePriority(driveIndex, Integer.parseInt(text));
            }
        } catch (NumberFormatException ignored) {
        }
    }

    private void cancelPriorityEdit() {
        priorityEditingDrive = -1;
        priorityEditText = "";
        priorityEditSelected = false;
    }

    private int toContentX(double mouseX) {
        // Inverts the scaling: with leftPos 50, layoutLeft 60 and scale 0.8, a mouse x of 100 maps
        // to 50 + floor(40 / 0.8) = 100.
        return compactLayout ? leftPos + Mth.floor((mouseX - layoutLeft) / layoutScale) : Mth.floor(mouseX);
    }

    private int toContentY(double mouseY) {
        return compactLayout ? topPos + Mth.floor((mouseY - layoutTop) / layoutScale) : Mth.floor(mouseY);
    }

    /**
     * Cuts characters from the end until the text and an ellipsis fit, the opposite side from
     * priorityText. If nothing fits, only the ellipsis is returned.
     */
    private String fitText(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String result = text;
        while (!result.isEmpty() && this.font.width(result + "\u2026") > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result.isEmpty() ? "\u2026" : result + "\u2026";
    }
}
