// Stand-in for the game's launch settings: which other mods are present, the game directory and the side.
package host;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import net.neoforged.api.distmarker.Dist;

public final class Settings {
    public static Set<String> loadedMods = new HashSet<>(Set.of("ae2"));
    public static Path gameDir = Path.of("run");
    public static Dist dist = Dist.CLIENT;
}
