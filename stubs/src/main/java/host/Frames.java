// Host frame printer: renders the open screen into a recording GuiGraphics, posts the level render stages, prints the frame.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Frames {
    public static GuiGraphics last;
    public static final List<String> lineBoxes = new ArrayList<>();
    private static Vec3 camera = new Vec3(0, 0, 0);

    public static void lineBox(double[] min, double[] max, int argb) {
        lineBoxes.add(String.format("box %.2f,%.2f,%.2f -> %.2f,%.2f,%.2f #%08X", min[0] + camera.x, min[1] + camera.y,
                min[2] + camera.z, max[0] + camera.x, max[1] + camera.y, max[2] + camera.z, argb));
    }

    /**
     * This uses a fixed standing eye height, while the game uses the player's current one, which
     * is lower when crouching.
     */
    private static Vec3 eyes(Vec3 p) { return new Vec3(p.x, p.y + 1.62, p.z); }

    public static String render(int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth(), h = mc.getWindow().getGuiScaledHeight();
        GuiGraphics g = new GuiGraphics();
        if (mc.screen != null) mc.screen.render(g, mouseX, mouseY, 0.0F);
        lineBoxes.clear();
        camera = mc.player == null ? new Vec3(0, 0, 0) : eyes(mc.player.position());
        // Each stage gets a fresh PoseStack and runs after the screen has drawn, whereas the game
        // renders the level first.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(camera)));
        }
        last = g;
        StringBuilder out = new StringBuilder("frame " + w + "x" + h + " mouse " + mouseX + "," + mouseY + " screen "
                + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()) + "\n");
        for (String box : lineBoxes) out.append(box).append('\n');
        Component bar = mc.gui.getOverlayMessage();
        if (bar != null) out.append("actionbar \"").append(bar.getString()).append("\"\n");
        for (GuiGraphics.Draw d : g.draws) out.append(d).append('\n');
        return out.toString();
    }
}
