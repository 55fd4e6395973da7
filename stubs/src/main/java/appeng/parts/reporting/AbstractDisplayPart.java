// Stand-in for AE2's AbstractDisplayPart: a terminal-like part whose node may need a channel, with off/on/has-channel models.
package appeng.parts.reporting;

import appeng.api.networking.GridFlags;
import appeng.api.parts.IPartItem;
import appeng.api.parts.IPartModel;
import appeng.items.parts.PartModels;
import appeng.parts.AEBasePart;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractDisplayPart extends AEBasePart {
    @PartModels
    protected static final ResourceLocation MODEL_BASE = ResourceLocation.fromNamespaceAndPath("ae2", "part/display_base");

    public AbstractDisplayPart(IPartItem<?> partItem, boolean requireChannel) {
        super(partItem);
        getMainNode().setIdlePowerUsage(0.5);
        if (requireChannel) getMainNode().setFlags(GridFlags.REQUIRE_CHANNEL);
    }

    protected IPartModel selectModel(IPartModel off, IPartModel on, IPartModel hasChannel) {
        var node = getMainNode();
        return node.isActive() ? hasChannel : node.isPowered() ? on : off;
    }
}
