package net.minecraftforge.common;

import java.util.*;
import java.util.function.Predicate;

/** Stand-in for Forge's config spec: named values that start at their defaults. */
public class ForgeConfigSpec {
    private Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public BooleanValue define(String path, boolean defaultValue) {
            var value = new BooleanValue(defaultValue);
            values.put(path, value);
            return value;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            var value = new ConfigValue<List<? extends T>>(defaultValue);
            values.put(path, value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) { this.value = value; }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) { super(value); }
    }
}
