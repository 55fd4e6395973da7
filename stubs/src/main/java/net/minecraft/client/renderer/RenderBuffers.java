// Stand-in for Minecraft's RenderBuffers: the client's buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() { return source; }
}
