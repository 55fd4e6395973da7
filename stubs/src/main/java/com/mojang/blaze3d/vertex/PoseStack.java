// Stand-in for Blaze3D's PoseStack: a stack of translate + scale transforms applied to recorded coordinates.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Each level keeps only an offset and a per-axis scale, while the real PoseStack keeps full
 * matrices and also supports rotation.
 */
public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new double[] {0, 0, 0, 1, 1, 1}); }
    public void pushPose() { stack.push(stack.peek().clone()); }
    public void popPose() { stack.pop(); }

    public void translate(double x, double y, double z) {
        double[] p = stack.peek();
        p[0] += p[3] * x;
        p[1] += p[4] * y;
        p[2] += p[5] * z;
    }

    public void translate(float x, float y, float z) { translate((double) x, (double) y, (double) z); }

    public void scale(float x, float y, float z) {
        double[] p = stack.peek();
        p[3] *= x;
        p[4] *= y;
        p[5] *= z;
    }

    public double[] apply(double x, double y, double z) {
        double[] p = stack.peek();
        return new double[] {p[0] + p[3] * x, p[1] + p[4] * y, p[2] + p[5] * z};
    }
}
