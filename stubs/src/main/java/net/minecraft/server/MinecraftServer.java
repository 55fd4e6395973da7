// Stand-in for Minecraft's integrated server: its levels by dimension.
package net.minecraft.server;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /**
     * Minecraft's server has no such method and creates its levels itself.
     */
    public ServerLevel addLevel(ResourceKey<Level> key) {
        ServerLevel level = new ServerLevel(this, key);
        levels.put(key, level);
        return level;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }
}
