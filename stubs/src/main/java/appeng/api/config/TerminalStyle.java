// Stand-in for AE2's TerminalStyle: how many rows a terminal may show.
package appeng.api.config;

public enum TerminalStyle {
    SMALL(3), MEDIUM(5), TALL(Integer.MAX_VALUE);

    private final int maxRows;

    TerminalStyle(int maxRows) {
        this.maxRows = maxRows;
    }

    public int getRows(int availableRows) {
        return Math.min(availableRows, maxRows);
    }
}
