// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public VertexConsumer getBuffer(RenderType type) { return new VertexConsumer(); }
    }
}
