// Stand-in for AE2's PartModels registry: the part model ids registered by mods.
package appeng.api.parts;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class PartModels {
    private static final Set<ResourceLocation> MODELS = new LinkedHashSet<>();

    public static synchronized void registerModels(Collection<ResourceLocation> models) {
        MODELS.addAll(models);
    }

    public static synchronized Set<ResourceLocation> getModels() {
        return Set.copyOf(MODELS);
    }
}
