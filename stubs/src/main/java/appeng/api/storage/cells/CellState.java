// Stand-in for AE2's CellState: the fill state of a cell bay.
package appeng.api.storage.cells;

public enum CellState {
    ABSENT, EMPTY, NOT_EMPTY, TYPES_FULL, FULL
}
