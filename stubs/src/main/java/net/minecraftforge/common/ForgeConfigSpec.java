// Stand-in for Forge's ForgeConfigSpec: only what veltatix calls, not the real one.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraftforge.fml.config.ModConfig;
import org.apache.commons.lang3.tuple.Pair;

/** Values hold their defaults until set; save() writes them all as toml under config/. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private ModConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Host: the registered config this spec is saved as. */
    public void bind(ModConfig config) {
        this.config = config;
    }

    public void save() {
        if (config == null) throw new IllegalStateException("Cannot save config value without assigned Config object present");
        StringBuilder sb = new StringBuilder();
        String section = "";
        for (ConfigValue<?> v : values) {
            if (!v.section.equals(section)) {
                section = v.section;
                sb.append(sb.length() > 0 ? "\n" : "").append('[').append(section).append("]\n");
            }
            for (String c : v.comment) sb.append("#").append(c).append('\n');
            sb.append(v.name).append(" = ").append(v.get()).append('\n');
        }
        try {
            Path file = Path.of("config", config.getFileName());
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            // Popping with no open section throws IndexOutOfBoundsException here, not Forge's
            // IllegalArgumentException.
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String name) {
            ConfigValue<?> v = value;
            v.section = String.join(".", path);
            v.name = name;
            v.comment = comment;
            comment = new String[0];
            values.add(v);
            return value;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(def), name);
        }

        /**
         * min and max are ignored, so any value is kept, unlike Forge, which corrects out-of-range
         * values on load.
         */
        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(def), name);
        }

        /**
         * Ignores min and max just as the int overload does.
         */
        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(def), name);
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, new ForgeConfigSpec(List.copyOf(values)));
        }
    }

    public static class ConfigValue<T> {
        private String section, name;
        private String[] comment;
        private T value;

        ConfigValue(T def) {
            value = def;
        }

        public T get() {
            return value;
        }

        public void set(T v) {
            value = v;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def) { super(def); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def) { super(def); }
    }
}
