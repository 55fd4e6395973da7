// Stand-in for FTB Library's sidebar button group: a clickable widget at the screen's top-left corner on container screens; it notes the input it gets.
package dev.ftb.mods.ftblibrary.sidebar;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class SidebarGroupGuiButton extends AbstractWidget {
    public final List<String> events = new ArrayList<>();

    public SidebarGroupGuiButton() { super(2, 2, 18, 18, Component.literal("FTB sidebar")); }

    private boolean note(String kind, double mx, double my) {
        events.add(kind + " " + (int) mx + "," + (int) my);
        return true;
    }

    @Override
    public void onClick(double mx, double my) { note("click", mx, my); }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) { return note("drag", mx, my); }

    @Override
    public boolean mouseReleased(double mx, double my, int button) { return note("release", mx, my); }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) { return isMouseOver(mx, my) && note("scroll", mx, my); }

    @Override
    protected String kind() { return "sidebar"; }
}
