// Stand-in for AE2's AESubScreen: a page over the parent screen's menu with its own style (slots hidden); returns to the parent.
package appeng.client.gui;

import appeng.client.gui.style.ScreenStyle;
import appeng.menu.AEBaseMenu;

public class AESubScreen<C extends AEBaseMenu, P extends AEBaseScreen<C>> extends AEBaseScreen<C> {
    protected final P parent;

    public AESubScreen(P parent, String styleFile) {
        super(parent.getMenu(), parent.playerInventory(), parent.getTitle(), ScreenStyle.load(styleFile));
        this.parent = parent;
        this.hideSlots = true;
    }

    protected void returnToParent() { switchToScreen(parent); }
}
