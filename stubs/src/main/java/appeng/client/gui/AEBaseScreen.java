// Stand-in for AE2's AEBaseScreen: a styled menu screen with text contents, style-placed widgets and slot groups, a left toolbar and sub-screens.
package appeng.client.gui;

import appeng.client.Point;
import appeng.client.gui.style.ScreenStyle;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantic;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AEBaseScreen<T extends AEBaseMenu> extends AbstractContainerScreen<T> {
    protected final ScreenStyle style;
    protected final WidgetContainer widgets;
    private final Map<String, Component> texts = new LinkedHashMap<>();
    private final List<Button> leftToolbar = new ArrayList<>();
    private ICompositeWidget mouseDownWidget;

    /**
     * The window keeps the container screen's default size here, while AE2 sets width and height
     * from the style's background.
     */
    public AEBaseScreen(T menu, Inventory playerInventory, Component title, ScreenStyle style) {
        super(menu, playerInventory, title);
        this.style = style;
        this.widgets = new WidgetContainer(style);
        if (style.hasText("dialog_title")) texts.put("dialog_title", title);
    }

    Inventory playerInventory() { return playerInventory; }

    protected void setTextContent(String id, Component text) {
        style.getText(id);
        texts.put(id, text);
    }

    protected <B extends Button> B addToLeftToolbar(B button) {
        leftToolbar.add(button);
        return button;
    }

    public void switchToScreen(AEBaseScreen<?> screen) { minecraft.setScreen(screen); }
    protected void updateBeforeRender() {}

    @Override
    protected void init() {
        super.init();
        positionSlots();
        widgets.layout(leftPos, topPos);
        widgets.widgets.values().forEach(this::addRenderableWidget);
        int y = topPos + 8;
        for (Button b : leftToolbar) {
            b.setPosition(leftPos - b.getWidth() - 2, y);
            y += b.getHeight() + 2;
            addRenderableWidget(b);
        }
    }

    // Slot groups the style places are laid out in rows of 9, counted up from the window's bottom edge.
    private void positionSlots() {
        Map<SlotSemantic, Integer> counts = new HashMap<>();
        for (Slot slot : menu.slots) {
            SlotSemantic semantic = menu.getSlotSemantic(slot);
            ScreenStyle.SlotPosition p = semantic == null ? null : style.getSlots(semantic.id());
            if (p == null) continue;
            int i = counts.merge(semantic, 1, Integer::sum) - 1;
            slot.x = p.left() + i % 9 * 18;
            slot.y = imageHeight - p.bottom() + i / 9 * 18;
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        updateBeforeRender();
        super.render(g, mouseX, mouseY, partialTick);
    }

    private Rect2i bounds() { return new Rect2i(leftPos, topPos, imageWidth, imageHeight); }
    private Point rel(double x, double y) { return new Point((int) Math.floor(x) - leftPos, (int) Math.floor(y) - topPos); }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        drawBG(g, leftPos, topPos, mouseX, mouseY, partialTick);
        g.pose().pushPose();
        g.pose().translate((float) leftPos, (float) topPos, 0.0F);
        for (ICompositeWidget w : widgets.composites.values()) w.drawBackgroundLayer(g, bounds(), rel(mouseX, mouseY));
        g.pose().popPose();
    }

    public void drawBG(GuiGraphics g, int offsetX, int offsetY, int mouseX, int mouseY, float partialTicks) {
        if (style.background != null) {
            g.blit(ResourceLocation.parse(style.background), offsetX, offsetY, imageWidth, imageHeight, 0, 0, imageWidth, imageHeight, 256, 256);
        } else {
            g.record("window", offsetX, offsetY, imageWidth, imageHeight, 0, getClass().getSimpleName());
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        drawFG(g, leftPos, topPos, mouseX, mouseY);
        texts.forEach((id, text) -> {
            ScreenStyle.Position p = style.getText(id);
            // Drawn in one fixed grey with no scaling or alignment, while AE2 takes these from the
            // style.
            g.drawString(font, text, p.left(), p.top(), 0xFF404040, false);
        });
        for (ICompositeWidget w : widgets.composites.values()) w.drawForegroundLayer(g, bounds(), rel(mouseX, mouseY));
    }

    public void drawFG(GuiGraphics g, int offsetX, int offsetY, int mouseX, int mouseY) {}

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (ICompositeWidget w : widgets.composites.values()) {
            if (w.onMouseDown(rel(mouseX, mouseY), button)) {
                mouseDownWidget = w;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (mouseDownWidget != null) return mouseDownWidget.onMouseDrag(rel(mouseX, mouseY), button);
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (mouseDownWidget != null) {
            ICompositeWidget w = mouseDownWidget;
            mouseDownWidget = null;
            return w.onMouseUp(rel(mouseX, mouseY), button);
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        for (ICompositeWidget w : widgets.composites.values()) { if (w.onMouseWheel(rel(mouseX, mouseY), deltaY)) return true; }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }
}
