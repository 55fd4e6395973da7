package com.garrerix.ae2driveterminal.client;

import com.garrerix.ae2driveterminal.config.DriveTerminalConfig;
import com.garrerix.ae2driveterminal.snapshot.DriveHighlight;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Outlines the drive that the terminal located. The outline blinks for the configured time and is
 * drawn only while the client is in the drive's dimension.
 */
public final class DriveHighlightRenderer {
    private static DriveHighlight current;
    private static long lastSequence;
    private static long startedAt;

    private DriveHighlightRenderer() {
    }

    /**
     * Called every frame with the menu's synced highlight. Only an active highlight with a sequence
     * not seen in the previous call starts a new outline; a new menu starts again at sequence 0.
     */
    public static void apply(DriveHighlight highlight) {
        if (highlight.active() && highlight.sequence() != lastSequence) {
            current = highlight;
            startedAt = Util.getMillis();
        }
        lastSequence = highlight.sequence();
    }

    static void render(RenderLevelStageEvent event) {
        if (current == null || event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        long elapsed = Util.getMillis() - startedAt;
        if (elapsed >= DriveTerminalConfig.highlightDurationMillis()) {
            current = null;
            return;
        }
        var minecraft = Minecraft.getInstance();
        // Odd blink intervals are the hidden half of each blink.
        if (minecraft.level == null || !minecraft.level.dimension().location().equals(current.dimension())
                || elapsed / DriveTerminalConfig.highlightBlinkMillis() % 2 != 0) {
            return;
        }
        int rgb = DriveTerminalConfig.highlightRgb();
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        pose.translate(-camera.x, -camera.y, -camera.z);
        LevelRenderer.renderLineBox(pose, minecraft.renderBuffers().bufferSource().getBuffer(RenderType.lines()),
                new AABB(current.position()), (rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F,
                (rgb & 0xFF) / 255.0F, 1.0F);
        pose.popPose();
    }
}
