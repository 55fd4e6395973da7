// Stand-in for Minecraft's AbstractContainerScreen: a centred window over a menu; draws its slots and carried stack, sends slot clicks to the host.
package net.minecraft.client.gui.screens.inventory;

import host.Host;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Inventory playerInventory;
    protected int imageWidth = 176, imageHeight = 166;
    protected int leftPos, topPos;
    protected Slot hoveredSlot;
    protected boolean hideSlots;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
    }

    public T getMenu() { return menu; }
    public int getXSize() { return imageWidth; }
    public int getYSize() { return imageHeight; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() { containerTick(); }
    public void containerTick() {}
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {}
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        renderBg(g, partialTick, mouseX, mouseY);
        for (var r : java.util.List.copyOf(renderables)) r.render(g, mouseX, mouseY, partialTick);
        hoveredSlot = findSlot(mouseX, mouseY);
        g.pose().pushPose();
        g.pose().translate((float) leftPos, (float) topPos, 0.0F);
        if (!hideSlots) { for (Slot slot : menu.slots) if (slot.isActive()) renderSlot(g, slot); }
        if (hoveredSlot != null) g.record("hover", hoveredSlot.x, hoveredSlot.y, 16, 16, 0, null);
        renderLabels(g, mouseX, mouseY);
        g.pose().popPose();
        g.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    protected void renderSlot(GuiGraphics g, Slot slot) {
        g.renderItem(slot.getItem(), slot.x, slot.y);
        g.renderItemDecorations(font, slot.getItem(), slot.x, slot.y);
    }

    protected Slot findSlot(double mouseX, double mouseY) {
        if (hideSlots) return null;
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x, y = mouseY - topPos - slot.y;
            if (slot.isActive() && x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        // Unlike Minecraft, only plain left and right clicks on a slot are handled: there is no
        // drag-splitting, double-click, middle-click or throwing outside the window, and Shift
        // turns the click into QUICK_MOVE.
        if (slot == null || button > 1) return false;
        Host.clickSlot(slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    @Override
    public void onClose() {
        Host.closeContainer();
        super.onClose();
    }
}
