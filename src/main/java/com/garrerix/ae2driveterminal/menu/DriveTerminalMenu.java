/*
 * Server and client halves of a drive-terminal screen, built either from a placed part or from a
 * wireless host, that lists the grid's drives and lets the player move cells, set priorities,
 * rename, highlight and consolidate drives. On the server, refreshSnapshot builds a filtered list
 * of live drives and a snapshot made from that same list, so an index means the same drive in
 * both; the snapshot and flags reach the client through the GuiSync fields. Client calls are sent
 * as named actions, and the server checks config and usability again and refreshes before
 * indexing. Fixed cell slots are created once, and each shows itself only when its row position
 * matches the current layout.
 */
package com.garrerix.ae2driveterminal.menu;

import appeng.api.networking.IGrid;
import appeng.api.storage.StorageCells;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.guisync.GuiSync;
import appeng.menu.implementations.MenuTypeBuilder;

import com.garrerix.ae2driveterminal.AE2DriveTerminal;
import com.garrerix.ae2driveterminal.access.DriveNames;
import com.garrerix.ae2driveterminal.access.DriveTerminalVisibility;
import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.consolidator.CellConsolidatorBlockEntity;
import com.garrerix.ae2driveterminal.part.DriveTerminalPart;
import com.garrerix.ae2driveterminal.snapshot.CellSnapshot;
import com.garrerix.ae2driveterminal.snapshot.DimensionNames;
import com.garrerix.ae2driveterminal.snapshot.DriveHighlight;
import com.garrerix.ae2driveterminal.snapshot.DriveRowLayout;
import com.garrerix.ae2driveterminal.snapshot.DriveSnapshot;
import com.garrerix.ae2driveterminal.snapshot.DriveSnapshotFactory;
import com.garrerix.ae2driveterminal.snapshot.DriveSnapshotList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DriveTerminalMenu extends AEBaseMenu {
    public static final int VISIBLE_DRIVE_ROWS = DriveRowLayout.MAX_VISIBLE_DRIVE_ROWS;
    public static final int CELLS_PER_DRIVE = 20;
    /**
     * One slot group per pair of visible row and count of extended drives before it (0..row), a
     * triangular number: for three rows this would be 3*4/2 = 6 groups, or 120 slots.
     */
    public static final int DRIVE_SLOT_GROUP_COUNT = VISIBLE_DRIVE_ROWS * (VISIBLE_DRIVE_ROWS + 1) / 2;
    public static final int DRIVE_SLOT_COUNT = DRIVE_SLOT_GROUP_COUNT * CELLS_PER_DRIVE;

    private static final int DRIVE_SLOT_X = 11;
    private static final int DRIVE_SLOT_SPACING = 18;
    private static final int DRIVE_LIST_Y = 20;

    private static final String ACTION_SET_VISIBLE_DRIVE = "setVisibleDrive";
    private static final String ACTION_SET_VISIBLE_DRIVE_ROWS = "setVisibleDriveRows";
    private static final String ACTION_HIGHLIGHT_DRIVE = "highlightDrive";
    private static final String ACTION_INCREASE_DRIVE_PRIORITY = "increaseDrivePriority";
    private static final String ACTION_DECREASE_DRIVE_PRIORITY = "decreaseDrivePriority";
    private static final String ACTION_SET_DRIVE_PRIORITY = "setDrivePriority";
    private static final String ACTION_SET_SHOW_EXTENDED_DRIVES = "setShowExtendedDrives";
    private static final String ACTION_SET_SHOW_OTHER_DIMENSIONS = "setShowOtherDimensions";

    /**
     * Both menu types build the same class; this one is opened from a placed part, which is passed
     * on as the access object.
     */
    public static final MenuType<DriveTerminalMenu> TYPE = MenuTypeBuilder
            .create((containerId, inventory, part) -> createPartMenu(containerId, inventory, part),
                    DriveTerminalPart.class)
            .withMenuTitle(part -> Component.translatable("menu.ae2driveterminal.drive_terminal"))
            .buildUnregistered(AE2DriveTerminal.id("drive_terminal"));

    public static final MenuType<DriveTerminalMenu> WIRELESS_TYPE = MenuTypeBuilder
            .create((containerId, inventory, host) -> createWirelessMenu(containerId, inventory, host),
                    DriveTerminalAccess.class)
            .withMenuTitle(host -> Component.translatable("menu.ae2driveterminal.wireless_drive_terminal"))
            .buildUnregistered(AE2DriveTerminal.id("wireless_drive_terminal"));

    /**
     * Host for grid lookup and validity checks; every server-side request asks it whether the
     * player may still use the terminal.
     */
    private final DriveTerminalAccess terminal;
    /**
     * Ticks since the last server refresh. The server constructor calls refreshSnapshot, which
     * sets it to zero; broadcastChanges then counts up to the configured interval.
     */
    private int refreshAge = Integer.MAX_VALUE;
    /**
     * Raised for each highlight so that two requests for the same drive still produce different
     * DriveHighlight values to sync.
     */
    private long highlightSequence;
    /**
     * Server-only list in the same order as snapshot.drives(), so client indexes taken from the
     * snapshot pick the same drive here while the list is unchanged.
     */
    private List<DriveBlockEntity> liveDrives = List.of();
    /**
     * Server filters applied in refreshSnapshot; the client keeps its own copy only to echo its
     * choice.
     */
    private boolean showExtendedDrives = true;
    private boolean showOtherDimensions = true;

    @GuiSync(0)
    public DriveSnapshotList snapshot = DriveSnapshotList.offline("offline");

    @GuiSync(1)
    public DriveHighlight highlight = DriveHighlight.none();

    @GuiSync(2)
    public int visibleDriveOffset;

    @GuiSync(3)
    public boolean priorityEditingEnabled = true;

    @GuiSync(4)
    public boolean cellAccessEnabled = true;

    /**
     * Not synced: the client sends its choice as an action and the server clamps it on its own.
     */
    public int visibleDriveRows = DriveRowLayout.MIN_VISIBLE_DRIVE_ROWS;

    public DriveTerminalMenu(int containerId, Inventory inventory, DriveTerminalPart terminal) {
        this(TYPE, containerId, inventory, terminal);
    }

    public DriveTerminalMenu(int containerId, Inventory inventory, DriveTerminalAccess terminal) {
        this(WIRELESS_TYPE, containerId, inventory, terminal);
    }

    private static DriveTerminalMenu createPartMenu(int containerId, Inventory inventory, DriveTerminalPart terminal) {
        return new DriveTerminalMenu(containerId, inventory, terminal);
    }

    private static DriveTerminalMenu createWirelessMenu(int containerId, Inventory inventory,
            DriveTerminalAccess terminal) {
        return new DriveTerminalMenu(containerId, inventory, terminal);
    }

    protected DriveTerminalMenu(MenuType<?> menuType, int containerId, Inventory inventory,
            DriveTerminalAccess terminal) {
        super(menuType, containerId, inventory, terminal);
        this.terminal = terminal;
        // Handlers are registered on both sides; the client's sendClientAction calls go to the
        // server handler of the same name.
        this.registerClientAction(ACTION_SET_VISIBLE_DRIVE, Integer.class, this::setVisibleDriveOffset);
        this.registerClientAction(ACTION_SET_VISIBLE_DRIVE_ROWS, Integer.class, this::setVisibleDriveRows);
        this.registerClientAction(ACTION_HIGHLIGHT_DRIVE, Integer.class, this::requestDriveHighlight);
        this.registerClientAction(ACTION_INCREASE_DRIVE_PRIORITY, Integer.class, this::increaseDrivePriority);
        this.registerClientAction(ACTION_DECREASE_DRIVE_PRIORITY, Integer.class, this::decreaseDrivePriority);
        this.registerClientAction(ACTION_SET_DRIVE_PRIORITY, String.class, this::setDrivePriorityRequest);
        // A null payload is read as false, so a malformed packet turns the filter on, not off.
        this.registerClientAction(ACTION_SET_SHOW_EXTENDED_DRIVES, Boolean.class,
                value -> setShowExtendedDrives(value != null && value));
        this.registerClientAction(ACTION_SET_SHOW_OTHER_DIMENSIONS, Boolean.class,
                value -> setShowOtherDimensions(value != null && value));
        this.registerClientAction("consolidateDrive", String.class, this::consolidateDriveRequest);
        this.registerClientAction("renameDrive", RenameDriveRequest.class, this::renameDriveRequest);

        // One slot group for every possible row top, depending on how many extended drives precede the row.
        for (int row = 0; row < VISIBLE_DRIVE_ROWS; row++) {
            // The row top grows by the extra height of each extended drive above: row 2 gets tops
            // at 2N, 2N+d and 2N+2d, where N is the normal height and d the extra height.
            for (int extendedBefore = 0; extendedBefore <= row; extendedBefore++) {
                int slotRowTop = row * DriveRowLayout.NORMAL_DRIVE_HEIGHT
                        + extendedBefore * (DriveRowLayout.EXTENDED_DRIVE_HEIGHT - DriveRowLayout.NORMAL_DRIVE_HEIGHT);
                addDriveSlotGroup(row, slotRowTop);
            }
        }

        // Player slots are added after all drive slots, so indexes below DRIVE_SLOT_COUNT are
        // always drive cells, which quickMoveStack relies on.
        this.addPositionedPlayerInventorySlots(inventory);
        // The client has no grid; it waits for the synced snapshot.
        if (isServerSide()) {
            updateConfigState();
            refreshSnapshot();
        }
    }

    /**
     * Runs each server tick before syncing, so the config flags and snapshot sent by super are
     * current.
     */
    @Override
    public void broadcastChanges() {
        if (isServerSide()) {
            // Config flags are copied first, so even a menu about to close sends current values.
            updateConfigState();
            if (!terminal.isDriveTerminalMenuValid(getPlayer())) {
                setValidMenu(false);
            } else if (!terminal.isDriveTerminalUsable(getPlayer())) {
                // An unusable terminal blanks the list but keeps the menu open, so it fills again
                // once usable.
                snapshot = DriveSnapshotList.offline("offline");
                liveDrives = List.of();
            } else if (++refreshAge >= DriveTerminalConfig.refreshIntervalTicks()) {
                refreshSnapshot();
            }
        }
        super.broadcastChanges();
    }

    /**
     * The client clamps at once for a smooth scroll but sends the raw request; the server clamps
     * against its own snapshot.
     */
    public void setVisibleDriveOffset(int requestedOffset) {
        if (isClientSide()) {
            visibleDriveOffset = clampOffset(requestedOffset, snapshot.drives());
            sendClientAction(ACTION_SET_VISIBLE_DRIVE, requestedOffset);
            return;
        }

        visibleDriveOffset = clampOffset(requestedOffset, snapshot.drives());
    }

    public void setVisibleDriveRows(int requestedRows) {
        // The offset is clamped again because more rows can lower the largest valid first index.
        visibleDriveRows = Math.clamp(requestedRows, DriveRowLayout.MIN_VISIBLE_DRIVE_ROWS, VISIBLE_DRIVE_ROWS);
        visibleDriveOffset = clampOffset(visibleDriveOffset, snapshot.drives());
        if (isClientSide()) {
            sendClientAction(ACTION_SET_VISIBLE_DRIVE_ROWS, visibleDriveRows);
        }
    }

    /**
     * The server refreshes at once so the filtered list and snapshot change without waiting for
     * the refresh interval.
     */
    public void setShowExtendedDrives(boolean show) {
        showExtendedDrives = show;
        if (isClientSide()) {
            sendClientAction(ACTION_SET_SHOW_EXTENDED_DRIVES, show);
        } else {
            refreshSnapshot();
        }
    }

    public void setShowOtherDimensions(boolean show) {
        showOtherDimensions = show;
        if (isClientSide()) {
            sendClientAction(ACTION_SET_SHOW_OTHER_DIMENSIONS, show);
        } else {
            refreshSnapshot();
        }
    }

    /**
     * The index comes from the client's snapshot; the server refreshes first and ignores an index
     * that no longer fits the live list.
     */
    public void requestDriveHighlight(int requestedIndex) {
        if (isClientSide()) {
            sendClientAction(ACTION_HIGHLIGHT_DRIVE, requestedIndex);
            return;
        }

        if (!DriveTerminalConfig.allowLocationHighlight() || !terminal.isDriveTerminalUsable(getPlayer())) {
            return;
        }

        refreshSnapshot();
        if (requestedIndex < 0 || requestedIndex >= liveDrives.size()) {
            return;
        }

        DriveBlockEntity drive = liveDrives.get(requestedIndex);
        Player player = getPlayer();
        if (drive.getLevel() == null) {
            return;
        }

        BlockPos position = drive.getBlockPos();
        ResourceLocation dimension = drive.getLevel().dimension().location();
        // The chat text suggests a teleport command built from the drive's dimension and block
        // position, e.g. a drive at 10 64 -5.
        String teleportCommand = "/execute in " + dimension + " run teleport @s "
                + position.getX() + " " + position.getY() + " " + position.getZ();
        ClickEvent copyClick = new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, teleportCommand);
        HoverEvent copyHover = new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                Component.translatable("tooltip.ae2driveterminal.copy_location"));
        MutableComponent copyableLocation = Component.literal("[")
                .append(DimensionNames.displayName(dimension))
                .append(" " + position.getX() + " " + position.getY() + " " + position.getZ() + "]")
                .withStyle(style -> style
                        .withColor(ChatFormatting.RED)
                        .withClickEvent(copyClick)
                        .withHoverEvent(copyHover));
        MutableComponent locationMessage = Component.translatable("message.ae2driveterminal.drive_location",
                        copyableLocation)
                .withStyle(style -> style
                        .withClickEvent(copyClick)
                        .withHoverEvent(copyHover));
        player.displayClientMessage(locationMessage, false);

        int highlightDistance = DriveTerminalConfig.maxHighlightDistance();
        double highlightDistanceSquared = (double) highlightDistance * highlightDistance;
        // The chat message is always sent, but the in-world highlight needs the same level and a
        // distance within the limit: a limit of 64 gives 4096 squared blocks.
        if (player.level() != drive.getLevel()
                || player.distanceToSqr(drive.getBlockPos().getCenter()) > highlightDistanceSquared) {
            return;
        }

        // A copied immutable position keeps the synced value from changing with a mutable
        // position.
        highlight = new DriveHighlight(true, dimension, position.immutable(), ++highlightSequence);
    }

    public void increaseDrivePriority(int requestedIndex) {
        adjustDrivePriority(requestedIndex, 1);
    }

    /**
     * Client only: drives are named by dimension and packed position, not index, so a changed list
     * order cannot rename the wrong drive.
     */
    public void renameDrive(DriveSnapshot drive, String name) {
        if (isClientSide()) {
            sendClientAction("renameDrive", new RenameDriveRequest(drive.dimension().toString(),
                    drive.position().asLong(), name));
        }
    }

    private record RenameDriveRequest(String dimension, long position, String name) {
    }

    /**
     * Runs as the server handler; it rescans after refreshing and refreshes again so the new name
     * reaches the snapshot.
     */
    private void renameDriveRequest(RenameDriveRequest request) {
        if (request == null || !terminal.isDriveTerminalUsable(getPlayer())) {
            return;
        }
        refreshSnapshot();
        for (DriveBlockEntity drive : liveDrives) {
            if (drive.getBlockPos().asLong() == request.position()
                    && drive.getLevel().dimension().location().toString().equals(request.dimension())) {
                DriveNames.rename(this, drive, request.name());
                refreshSnapshot();
                return;
            }
        }
    }

    /**
     * Sends an identity of dimension, a bar and the packed position; the server builds the same
     * string from each live drive to find the match.
     */
    public void consolidateDrive(int requestedIndex) {
        if (isClientSide() && requestedIndex >= 0 && requestedIndex < snapshot.drives().size()) {
            DriveSnapshot drive = snapshot.drives().get(requestedIndex);
            sendClientAction("consolidateDrive",
                    drive.dimension() + "|" + drive.position().asLong());
        }
    }

    /**
     * Needs both cell access in config and a usable terminal; an unknown identity does nothing.
     */
    private void consolidateDriveRequest(String identity) {
        if (!DriveTerminalConfig.allowCellAccess() || !terminal.isDriveTerminalUsable(getPlayer())) {
            return;
        }
        refreshSnapshot();
        IGrid grid = terminal.getDriveTerminalGrid();
        if (grid == null) {
            return;
        }
        DriveBlockEntity selected = liveDrives.stream()
                .filter(drive -> (drive.getLevel().dimension().location() + "|" + drive.getBlockPos().asLong())
                        .equals(identity))
                .findFirst().orElse(null);
        if (selected == null) {
            return;
        }

        // The first active consolidator whose takeDrive accepts the drive wins; if none does, the
        // player is told it is unavailable.
        for (CellConsolidatorBlockEntity machine : grid.getActiveMachines(CellConsolidatorBlockEntity.class)) {
            if (machine.takeDrive(selected)) {
                getPlayer().displayClientMessage(
                        Component.translatable("message.ae2driveterminal.consolidator_started",
                                machine.getBlockPos().toShortString()),
                        false);
                refreshSnapshot();
                return;
            }
        }
        getPlayer().displayClientMessage(
                Component.translatable("message.ae2driveterminal.consolidator_unavailable"), false);
    }

    public void decreaseDrivePriority(int requestedIndex) {
        adjustDrivePriority(requestedIndex, -1);
    }

    /**
     * The client packs both numbers as "index:priority" into one string action.
     */
    public void setDrivePriority(int requestedIndex, int requestedPriority) {
        if (isClientSide()) {
            sendClientAction(ACTION_SET_DRIVE_PRIORITY, requestedIndex + ":" + requestedPriority);
            return;
        }
        applyDrivePriority(requestedIndex, requestedPriority);
    }

    /**
     * Shared by the increase and decrease actions; the server works out the new value from the
     * drive's live priority, not from the client.
     */
    private void adjustDrivePriority(int requestedIndex, int direction) {
        if (isClientSide()) {
            sendClientAction(direction > 0 ? ACTION_INCREASE_DRIVE_PRIORITY : ACTION_DECREASE_DRIVE_PRIORITY,
                    requestedIndex);
            return;
        }

        if (!DriveTerminalConfig.allowPriorityEditing() || !terminal.isDriveTerminalUsable(getPlayer())) {
            return;
        }

        refreshSnapshot();
        if (requestedIndex < 0 || requestedIndex >= liveDrives.size()) {
            return;
        }
        DriveBlockEntity drive = liveDrives.get(requestedIndex);
        // Long arithmetic avoids int overflow: a priority of Integer.MAX_VALUE - 1 plus a step of
        // 10 is clamped back to Integer.MAX_VALUE.
        long target = (long) drive.getPriority()
                + (long) direction * DriveTerminalConfig.priorityStep();
        applyDrivePriority(requestedIndex, (int) Math.max(Integer.MIN_VALUE,
                Math.min(Integer.MAX_VALUE, target)));
    }

    /**
     * The 24-character cap bounds parsing work; both numbers must fit int or the parse fails.
     */
    private void setDrivePriorityRequest(String request) {
        if (isClientSide() || request == null || request.length() > 24) {
            return;
        }
        int separator = request.indexOf(':');
        // Exactly one colon with digits on both sides: "3:-50" passes, while ":5", "3:" and
        // "1:2:3" are dropped.
        if (separator <= 0 || separator != request.lastIndexOf(':') || separator >= request.length() - 1) {
            return;
        }
        try {
            int requestedIndex = Integer.parseInt(request.substring(0, separator));
            int requestedPriority = Integer.parseInt(request.substring(separator + 1));
            applyDrivePriority(requestedIndex, requestedPriority);
        } catch (NumberFormatException ignored) {
            // Malformed client requests must not affect server state.
        }
    }

    /**
     * All priority paths end here, so config and usability are checked even for direct server
     * calls. It refreshes before indexing and again afterward so the new priority is synced.
     */
    private void applyDrivePriority(int requestedIndex, int requestedPriority) {
        if (!DriveTerminalConfig.allowPriorityEditing() || !terminal.isDriveTerminalUsable(getPlayer())) {
            return;
        }
        refreshSnapshot();
        if (requestedIndex < 0 || requestedIndex >= liveDrives.size()) {
            return;
        }
        liveDrives.get(requestedIndex).setPriority(requestedPriority);
        refreshSnapshot();
    }

    /**
     * Row is relative to the scroll offset. Returns null unless the drive is loaded, not removed
     * and still on this terminal's grid, so cell slots never touch a drive that has left.
     */
    DriveBlockEntity getDriveForVisibleRow(int row) {
        if (!DriveRowLayout.isVisibleRow(snapshot.drives(), visibleDriveOffset, row, visibleDriveRows)) {
            return null;
        }
        int driveIndex = visibleDriveOffset + row;
        if (driveIndex < 0 || driveIndex >= liveDrives.size()) {
            return null;
        }
        DriveBlockEntity drive = liveDrives.get(driveIndex);
        IGrid grid = terminal.getDriveTerminalGrid();
        return grid == null || drive.isRemoved() || drive.getLevel() == null
                || drive.getMainNode().getGrid() != grid ? null : drive;
    }

    boolean hasVisibleDriveRow(int row) {
        // The client has only the snapshot; the server also needs a live drive behind the row.
        return DriveRowLayout.isVisibleRow(snapshot.drives(), visibleDriveOffset, row, visibleDriveRows)
                && (isClientSide() || getDriveForVisibleRow(row) != null);
    }

    /**
     * Each row has several slot groups at different tops; only the group whose expectedRowTop
     * matches the row's real top is shown.
     */
    boolean hasVisibleCell(int row, int cellSlot, int expectedRowTop) {
        if (cellSlot < 0 || cellSlot >= CELLS_PER_DRIVE || !hasVisibleDriveRow(row)
                || DriveRowLayout.topOfVisibleRow(snapshot.drives(), visibleDriveOffset, row) != expectedRowTop) {
            return false;
        }
        int driveIndex = visibleDriveOffset + row;
        // Cells 10–19 form the lower half; they hide when the drive's row reaches past the panel
        // bottom, so a partly shown row keeps only its top line.
        if (cellSlot >= CELLS_PER_DRIVE / 2 && expectedRowTop
                + DriveRowLayout.height(snapshot.drives().get(driveIndex))
                > DriveRowLayout.panelHeight(visibleDriveRows)) {
            return false;
        }
        // The client counts snapshot cells; the server counts the drive's real inventory.
        if (isClientSide()) {
            DriveSnapshot drive = snapshot.drives().get(driveIndex);
            return cellSlot < drive.cells().size();
        }
        DriveBlockEntity drive = getDriveForVisibleRow(row);
        return drive != null && cellSlot < drive.getInternalInventory().size();
    }

    public boolean isDriveCellSlot(Slot slot) {
        return slot instanceof DriveCellSlot;
    }

    /**
     * Maps an active cell slot to its snapshot data through the same offset plus row math;
     * anything out of range gives null.
     */
    public CellSnapshot getCellSnapshot(Slot slot) {
        if (!(slot instanceof DriveCellSlot driveCellSlot) || !driveCellSlot.isActive()) {
            return null;
        }
        int driveIndex = visibleDriveOffset + driveCellSlot.visibleDriveRow();
        int cellIndex = driveCellSlot.cellSlotIndex();
        if (driveIndex < 0 || driveIndex >= snapshot.drives().size()) {
            return null;
        }
        List<CellSnapshot> cells = snapshot.drives().get(driveIndex).cells();
        return cellIndex >= 0 && cellIndex < cells.size() ? cells.get(cellIndex) : null;
    }

    /**
     * The client trusts the synced flag; the server also needs the terminal to be usable right
     * now.
     */
    boolean allowsCellAccess() {
        return isClientSide()
                ? cellAccessEnabled
                : cellAccessEnabled && terminal.isDriveTerminalUsable(getPlayer());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        // The copy is taken before moving, because moveItemStackTo shrinks stack in place and the
        // caller needs the original.
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (!allowsCellAccess()) {
            return ItemStack.EMPTY;
        }
        boolean moved;
        if (index < DRIVE_SLOT_COUNT) {
            // Drive to player inventory fills from the end of the range first.
            moved = moveItemStackTo(stack, DRIVE_SLOT_COUNT, slots.size(), true);
        } else {
            // Only items that StorageCells reports as handled cells may enter drive slots.
            moved = StorageCells.isCellHandled(stack)
                    && moveItemStackTo(stack, 0, DRIVE_SLOT_COUNT, false);
        }
        if (!moved) {
            return ItemStack.EMPTY;
        }

        // An emptied stack clears the slot; a partial move only marks it changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return super.stillValid(player) && terminal.isDriveTerminalMenuValid(player);
    }

    private void refreshSnapshot() {
        refreshAge = 0;
        IGrid grid = terminal.getDriveTerminalGrid();
        if (grid == null) {
            snapshot = DriveSnapshotList.offline("offline");
            liveDrives = List.of();
        } else {
            Player player = getPlayer();
            ResourceLocation playerDimension = player.level().dimension().location();
            // Drives with more than 10 cells count as extended; hidden drives are always dropped
            // whatever the other filters say.
            liveDrives = DriveSnapshotFactory.getConnectedDrives(grid).stream()
                    .filter(drive -> showExtendedDrives || drive.getCellCount() <= 10)
                    .filter(drive -> showOtherDimensions
                            || drive.getLevel().dimension().location().equals(playerDimension))
                    .filter(drive -> !(drive instanceof DriveTerminalVisibility visibility)
                            || !visibility.ae2driveterminal$isHidden())
                    .toList();
            // The snapshot comes from the same filtered list, which keeps snapshot and live
            // indexes aligned.
            snapshot = DriveSnapshotFactory.create(liveDrives);
        }
        // The list may have shrunk, so the offset is clamped again.
        visibleDriveOffset = clampOffset(visibleDriveOffset, snapshot.drives());
    }

    private void updateConfigState() {
        priorityEditingEnabled = DriveTerminalConfig.allowPriorityEditing();
        cellAccessEnabled = DriveTerminalConfig.allowCellAccess();
    }

    /**
     * The upper bound comes from the row layout, which may differ from drive count minus rows when
     * extended drives take more height.
     */
    private int clampOffset(int requestedOffset, List<DriveSnapshot> drives) {
        return Math.clamp(requestedOffset, 0, DriveRowLayout.maxFirstDriveIndex(drives, visibleDriveRows));
    }

    private void addDriveSlotGroup(int visibleDriveRow, int expectedRowTop) {
        for (int cell = 0; cell < CELLS_PER_DRIVE; cell++) {
            int cellRow = cell / (CELLS_PER_DRIVE / 2);
            int cellColumn = cell % (CELLS_PER_DRIVE / 2);
            int driveArtY = cellRow == 0
                    ? DRIVE_LIST_Y
                    : 37;
            addSlot(new DriveCellSlot(this, visibleDriveRow, cell, expectedRowTop,
                            DRIVE_SLOT_X + cellColumn * DRIVE_SLOT_SPACING, DRIVE_LIST_Y + expectedRowTop + driveArtY),
                    SlotSemantics.STORAGE_CELL);
        }
    }

    private void addPositionedPlayerInventorySlots(Inventory inventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Main inventory uses indexes 9–35 (row 0, column 0 is 9); the hotbar below uses
                // 0–8 at y 225.
                int inventorySlot = column + (row + 1) * 9;
                addSlot(new Slot(inventory, inventorySlot, 20 + column * 18, 167 + row * 18),
                        SlotSemantics.PLAYER_INVENTORY);
            }
        }
        for (int column = 0; column < 9; ++column) {
            addSlot(new Slot(inventory, column, 20 + column * 18, 225), SlotSemantics.PLAYER_HOTBAR);
        }
    }
}
