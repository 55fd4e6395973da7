// Stand-in for the game's recipe loading: data/<ns>/recipe/*.json on the class path, decoded by their serializer, honouring neoforge:mod_loaded.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/**
 * The game logs and skips a recipe it cannot read, but here an unknown recipe type, or any
 * NeoForge condition other than mod_loaded, stops the whole load with an IllegalStateException.
 */
public final class Recipes {
    private static final Map<ResourceLocation, Recipe<?>> RECIPES = new TreeMap<>();

    public static Map<ResourceLocation, Recipe<?>> all() {
        return Collections.unmodifiableMap(RECIPES);
    }

    public static Recipe<?> get(ResourceLocation id) {
        return RECIPES.get(id);
    }

    public static ItemStack craft(CraftingInput input, Level level) {
        for (var recipe : RECIPES.values())
            if (recipe instanceof CraftingRecipe crafting && crafting.matches(input, level)) return crafting.assemble(input, null);
        return ItemStack.EMPTY;
    }

    public static void load() {
        RECIPES.clear();
        try {
            for (URL url : Collections.list(Recipes.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                Path data;
                try {
                    data = Path.of(uri);
                } catch (FileSystemNotFoundException e) {
                    data = FileSystems.newFileSystem(uri, Map.of()).getPath("/data");
                }
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(file);
                        if (rel.getNameCount() > 2 && rel.getName(1).toString().equals("recipe")) {
                            String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                            load(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read recipes", e);
        }
    }

    private static void load(ResourceLocation id, JsonObject json) {
        if (json.has("neoforge:conditions"))
            for (JsonElement condition : json.getAsJsonArray("neoforge:conditions")) if (!test(id, condition.getAsJsonObject())) return;
        var type = ResourceLocation.parse(json.get("type").getAsString());
        var serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) throw new IllegalStateException("Recipe " + id + " has unknown type " + type);
        Object recipe = serializer.codec().decode(json);
        RECIPES.put(id, (Recipe<?>) recipe);
    }

    private static boolean test(ResourceLocation id, JsonObject condition) {
        String type = condition.get("type").getAsString();
        if (!type.equals("neoforge:mod_loaded")) throw new IllegalStateException("Recipe " + id + " has unknown condition " + type);
        return ModList.get().isLoaded(condition.get("modid").getAsString());
    }
}
