// Stand-in for NeoForge's ModConfig: only the kinds of config file.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT }
}
