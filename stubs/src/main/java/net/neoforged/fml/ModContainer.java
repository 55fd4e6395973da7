// Stand-in for NeoForge's ModContainer: a mod's id and its config specs, kept in <gameDir>/config/<modid>-<type>.toml.
package net.neoforged.fml;

import host.Settings;
import java.util.EnumMap;
import java.util.Map;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
        // Reads the file at once, while NeoForge reads COMMON and CLIENT configs later, not here.
        load(type, spec);
    }

    public void loadConfigs() {
        configs.forEach(this::load);
    }

    private void load(ModConfig.Type type, ModConfigSpec spec) {
        spec.load(Settings.gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
    }
}
