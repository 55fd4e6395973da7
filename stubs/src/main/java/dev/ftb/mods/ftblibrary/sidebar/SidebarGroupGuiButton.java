// Stand-in for FTB Library's sidebar button group: a clickable widget at the screen's top-left corner on container screens.
package dev.ftb.mods.ftblibrary.sidebar;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class SidebarGroupGuiButton extends AbstractWidget {
    public int clicks;

    public SidebarGroupGuiButton() { super(2, 2, 18, 18, Component.literal("FTB sidebar")); }

    @Override
    public void onClick(double mx, double my) { clicks++; }

    @Override
    protected String kind() { return "sidebar"; }
}
