package com.garrerix.ae2driveterminal.snapshot;

import java.util.List;

/**
 * Works out the pixel layout of a scrolling list of drive rows. Each drive row is 38 pixels tall,
 * or 55 when it holds more than 10 cells. The panel height for a given row limit is the limit,
 * raised to at least 2, times 38 plus 17 padding. The visibility, row-top and scroll-limit methods
 * all walk the drive list and add up these row heights.
 */
public final class DriveRowLayout {
    /**
     * Equal to panelHeight(2): 2 × 38 + 17 = 93.
     */
    public static final int PANEL_HEIGHT = 93;
    public static final int NORMAL_DRIVE_HEIGHT = 38;
    public static final int EXTENDED_DRIVE_HEIGHT = 55;
    public static final int MAX_VISIBLE_DRIVE_ROWS = 8;
    public static final int MIN_VISIBLE_DRIVE_ROWS = 2;
    public static final int PANEL_PADDING_HEIGHT = 17;

    private DriveRowLayout() {
    }

    public static int height(DriveSnapshot drive) {
        return heightForCellCount(drive.cells().size());
    }

    public static int heightForCellCount(int cellCount) {
        return cellCount > 10 ? EXTENDED_DRIVE_HEIGHT : NORMAL_DRIVE_HEIGHT;
    }

    /**
     * driveIndex is clamped to the list size, so an index past the end gives the total height.
     */
    public static int offsetForDrive(List<DriveSnapshot> drives, int driveIndex) {
        int offset = 0;
        for (int index = 0; index < Math.min(driveIndex, drives.size()); index++) {
            offset += height(drives.get(index));
        }
        return offset;
    }

    public static int totalHeight(List<DriveSnapshot> drives) {
        return offsetForDrive(drives, drives.size());
    }

    /**
     * Uses MIN_VISIBLE_DRIVE_ROWS as the row limit, so these overloads allow a panel of at most
     * two rows.
     */
    public static int visibleDriveRows(List<DriveSnapshot> drives, int firstDriveIndex) {
        return visibleDriveRows(drives, firstDriveIndex, MIN_VISIBLE_DRIVE_ROWS);
    }

    /**
     * With a limit of 2 the panel is 93 pixels. Two extended rows give 55 for the first, then 110
     * for both, which exceeds 93; since 55 + 38 = 93 still fits, the second row is counted anyway
     * and the result is 2. A negative start index is treated as 0.
     */
    public static int visibleDriveRows(List<DriveSnapshot> drives, int firstDriveIndex, int maxVisibleRows) {
        int usedHeight = 0;
        int visible = 0;
        int availableHeight = panelHeight(maxVisibleRows);
        for (int index = Math.max(0, firstDriveIndex); index < drives.size() && visible < maxVisibleRows; index++) {
            int height = height(drives.get(index));
            if (usedHeight + height <= availableHeight) {
                usedHeight += height;
                visible++;
                continue;
            }
            // An extended row that does not fit completely still counts if a normal-height row would fit
            if (height > NORMAL_DRIVE_HEIGHT && usedHeight + NORMAL_DRIVE_HEIGHT <= availableHeight) {
                visible++;
            }
            break;
        }
        return visible;
    }

    public static boolean isVisibleRow(List<DriveSnapshot> drives, int firstDriveIndex, int row) {
        return isVisibleRow(drives, firstDriveIndex, row, MIN_VISIBLE_DRIVE_ROWS);
    }

    public static boolean isVisibleRow(List<DriveSnapshot> drives, int firstDriveIndex, int row, int maxVisibleRows) {
        return row >= 0 && row < visibleDriveRows(drives, firstDriveIndex, maxVisibleRows);
    }

    /**
     * Adds up the heights of the rows above the given row, counting from firstDriveIndex and
     * stopping at the end of the list.
     */
    public static int topOfVisibleRow(List<DriveSnapshot> drives, int firstDriveIndex, int row) {
        int top = 0;
        for (int currentRow = 0; currentRow < row && firstDriveIndex + currentRow < drives.size(); currentRow++) {
            top += height(drives.get(firstDriveIndex + currentRow));
        }
        return top;
    }

    public static int maxFirstDriveIndex(List<DriveSnapshot> drives) {
        return maxFirstDriveIndex(drives, MIN_VISIBLE_DRIVE_ROWS);
    }

    /**
     * Fits rows backwards from the last drive until the panel or the row limit is full. Heights
     * 38, 55, 38 with limit 2 (93 pixels) take 38, then 38 + 55 = 93, and the loop stops at 2
     * rows, so the result is 1. An empty list gives 0.
     */
    public static int maxFirstDriveIndex(List<DriveSnapshot> drives, int maxVisibleRows) {
        int height = 0;
        int first = drives.size();
        int rows = 0;
        int availableHeight = panelHeight(maxVisibleRows);
        while (first > 0 && rows < maxVisibleRows) {
            int candidateHeight = height(drives.get(first - 1));
            if (height + candidateHeight > availableHeight) {
                break;
            }
            height += candidateHeight;
            first--;
            rows++;
        }
        return first;
    }

    /**
     * The row count is raised to at least MIN_VISIBLE_DRIVE_ROWS, so a request for 0 or 1 rows
     * still gives 93.
     */
    public static int panelHeight(int visibleDriveRows) {
        return Math.max(MIN_VISIBLE_DRIVE_ROWS, visibleDriveRows) * NORMAL_DRIVE_HEIGHT + PANEL_PADDING_HEIGHT;
    }
}
