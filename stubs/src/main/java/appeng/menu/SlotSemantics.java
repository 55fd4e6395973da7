// Stand-in for AE2's SlotSemantics: the slot roles the menus use.
package appeng.menu;

public final class SlotSemantics {
    public static final SlotSemantic STORAGE_CELL = new SlotSemantic("STORAGE_CELL");
    public static final SlotSemantic PLAYER_INVENTORY = new SlotSemantic("PLAYER_INVENTORY");
    public static final SlotSemantic PLAYER_HOTBAR = new SlotSemantic("PLAYER_HOTBAR");
}
