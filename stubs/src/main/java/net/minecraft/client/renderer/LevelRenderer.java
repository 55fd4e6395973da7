// Stand-in for Minecraft's LevelRenderer: line boxes, recorded in world coordinates for host.Frames.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import host.Frames;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void renderLineBox(PoseStack pose, VertexConsumer buffer, AABB box, float r, float g, float b, float a) {
        renderLineBox(pose, buffer, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ, r, g, b, a);
    }

    public static void renderLineBox(PoseStack pose, VertexConsumer buffer, double x1, double y1, double z1,
            double x2, double y2, double z2, float r, float g, float b, float a) {
        double[] p = pose.apply(x1, y1, z1), q = pose.apply(x2, y2, z2);
        // Minecraft writes line vertices into the buffer, but this stub ignores the buffer and
        // records the transformed corners with a packed ARGB colour.
        Frames.lineBox(p, q, (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255));
    }
}
