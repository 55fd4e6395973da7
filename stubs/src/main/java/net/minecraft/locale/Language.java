// Stand-in for Minecraft's Language: en_us lang files found on the class path, by key namespace.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    public static Language getInstance() { return INSTANCE; }

    public synchronized String getOrDefault(String key, String fallback) {
        load("minecraft");
        // Minecraft loads every language file at resource load, but this stub loads en_us files
        // lazily for minecraft plus each dot-separated part of the key.
        for (String ns : key.split("\\.")) load(ns);
        return table.getOrDefault(key, fallback);
    }

    private void load(String ns) {
        if (ns.isEmpty() || !loaded.add(ns)) return;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list((cl != null ? cl : Language.class.getClassLoader()).getResources("assets/" + ns + "/lang/en_us.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> table.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
