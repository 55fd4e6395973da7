// Stand-in for NeoForge's ModList: the started mod plus the mods host.Settings says are present.
package net.neoforged.fml;

import host.Loader;
import host.Settings;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return Settings.loadedMods.contains(modId) || Loader.container() != null && Loader.container().getModId().equals(modId);
    }
}
