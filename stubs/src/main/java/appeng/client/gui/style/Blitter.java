// Stand-in for AE2's Blitter: a fluent texture-region copy, recorded as a blit.
package appeng.client.gui.style;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class Blitter implements Cloneable {
    private final ResourceLocation texture;
    private final int texWidth, texHeight;
    private int srcX, srcY, srcW, srcH, destX, destY, destW = -1, destH = -1;

    private Blitter(ResourceLocation texture, int texWidth, int texHeight) {
        this.texture = texture;
        this.texWidth = this.srcW = texWidth;
        this.texHeight = this.srcH = texHeight;
    }

    public static Blitter texture(ResourceLocation texture, int texWidth, int texHeight) {
        return new Blitter(texture, texWidth, texHeight);
    }

    public Blitter copy() {
        try {
            return (Blitter) clone();
        } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
    }

    public Blitter src(int x, int y, int w, int h) {
        srcX = x;
        srcY = y;
        srcW = w;
        srcH = h;
        return this;
    }

    public Blitter dest(int x, int y, int w, int h) {
        destX = x;
        destY = y;
        destW = w;
        destH = h;
        return this;
    }

    public Blitter dest(int x, int y) { return dest(x, y, -1, -1); }

    /**
     * The depth is ignored here, while AE2's Blitter draws at the given z offset.
     */
    public Blitter zOffset(int z) {
        return this;
    }

    public void blit(GuiGraphics g) {
        g.blit(texture, destX, destY, destW < 0 ? srcW : destW, destH < 0 ? srcH : destH, srcX, srcY, srcW, srcH, texWidth, texHeight);
    }
}
