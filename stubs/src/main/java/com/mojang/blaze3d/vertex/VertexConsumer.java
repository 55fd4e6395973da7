// Stand-in for Blaze3D's VertexConsumer: a buffer of one render type; line boxes drawn into it are recorded by host.Frames.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
}
