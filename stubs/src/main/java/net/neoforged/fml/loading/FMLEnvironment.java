// Stand-in for NeoForge's FMLEnvironment: the running side (set by host.Loader from host.Settings).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
