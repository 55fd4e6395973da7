/*
 * Maps AE2 cell states onto the terminal's own statuses and adds three more: EMPTY_SLOT,
 * UNAVAILABLE and INVALID.
 */
package com.garrerix.ae2driveterminal.snapshot;

import appeng.api.storage.cells.CellState;

public enum CellStatus {
    EMPTY_SLOT,
    EMPTY,
    PARTIAL,
    TYPES_FULL,
    FULL,
    UNAVAILABLE,
    INVALID;

    /**
     * Never returns UNAVAILABLE or INVALID; the snapshot factory assigns those when reading a cell
     * fails.
     */
    public static CellStatus fromAe2(CellState state) {
        return switch (state) {
            case ABSENT -> EMPTY_SLOT;
            case EMPTY -> EMPTY;
            case NOT_EMPTY -> PARTIAL;
            case TYPES_FULL -> TYPES_FULL;
            case FULL -> FULL;
        };
    }
}
