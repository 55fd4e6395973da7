// Stand-in for NeoForge's ModConfigSpec: typed values saved to and loaded from a TOML file (night-config); bad values load as defaults.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path file) {
        this.file = file;
        CommentedConfig config = null;
        if (Files.exists(file)) {
            try (var in = Files.newBufferedReader(file)) {
                config = TomlFormat.instance().createParser().parse(in);
            } catch (Exception e) {
                System.err.println("Config " + file + " is unreadable, using defaults: " + e);
            }
        }
        for (var value : values) value.load(config == null ? null : config.get(value.path));
        save();
    }

    public void save() {
        if (file == null) return;
        CommentedConfig config = TomlFormat.newConfig(java.util.LinkedHashMap::new);
        for (var value : values) {
            config.set(value.path, value.get());
            if (value.comment != null) config.setComment(value.path, " " + value.comment);
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, TomlFormat.instance().createWriter().writeToString(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, comment, min, max));
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, def, comment));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final T def;
        final String comment;
        private T value;

        ConfigValue(String path, T def, String comment) {
            this.path = path;
            this.def = def;
            this.comment = comment;
        }

        abstract T correct(Object raw);

        void load(Object raw) {
            value = raw == null ? def : correct(raw);
        }

        @Override
        public T get() {
            // Before any load this returns the default, where NeoForge throws.
            return value == null ? def : value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(String path, int def, String comment, int min, int max) {
            super(path, def, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            // An out-of-range number falls back to the default here, while NeoForge clamps it to
            // min or max.
            return raw instanceof Number n && n.longValue() >= min && n.longValue() <= max && n.doubleValue() == n.longValue() ? n.intValue() : def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def, String comment) {
            super(path, def, comment);
        }

        @Override
        Boolean correct(Object raw) {
            return raw instanceof Boolean b ? b : def;
        }
    }
}
