// Stand-in for NeoForge's ModConfigSpec: typed, commented config values read from and written to a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger("ModConfigSpec");
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, ValueSpec> sections;
    private @Nullable CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, ValueSpec> sections) {
        this.values = values;
        this.sections = sections;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public Map<List<String>, ValueSpec> getSections() {
        return sections;
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        cfg.load();
        List<Object> corrected = new ArrayList<>();
        for (ConfigValue<?> value : values) {
            ValueSpec v = value.getSpec();
            Object raw = cfg.get(v.path);
            Object fixed = v.correct(raw);
            if (raw != null && !raw.equals(fixed)) {
                LOG.warn("Incorrect value {} for {} in {}, corrected to {}", raw, String.join(".", v.path), file, fixed);
            }
            corrected.add(fixed);
        }
        cfg.clear();
        for (int i = 0; i < values.size(); i++) {
            ValueSpec v = values.get(i).getSpec();
            cfg.set(v.path, corrected.get(i));
            cfg.setComment(v.path, v.fileComment());
        }
        sections.forEach((path, s) -> cfg.setComment(path, s.fileComment()));
        cfg.save();
        config = cfg;
    }

    private CommentedFileConfig config() {
        if (config == null) {
            throw new IllegalStateException("Cannot get config value before config is loaded.");
        }
        return config;
    }

    public static final class Range<V extends Comparable<? super V>> {
        private final V min;
        private final V max;

        private Range(V min, V max) {
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        @SuppressWarnings("unchecked")
        boolean test(Object value) {
            return min.getClass().isInstance(value) && min.compareTo((V) value) <= 0 && max.compareTo((V) value) >= 0;
        }
    }

    public static final class ValueSpec {
        private final List<String> path;
        private final String[] comment;
        private final @Nullable String translationKey;
        private final @Nullable Object defaultValue;
        private final @Nullable Range<?> range;
        private final Predicate<Object> validator;

        ValueSpec(List<String> path, String[] comment, @Nullable String translationKey, @Nullable Object defaultValue,
                  @Nullable Range<?> range, Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.translationKey = translationKey;
            this.defaultValue = defaultValue;
            this.range = range;
            this.validator = validator;
        }

        public List<String> getPath() {
            return path;
        }

        public @Nullable String getTranslationKey() {
            return translationKey;
        }

        public @Nullable Range<?> getRange() {
            return range;
        }

        public boolean test(@Nullable Object value) {
            return value != null && validator.test(value);
        }

        private @Nullable Object correct(@Nullable Object raw) {
            if (raw instanceof Number n && defaultValue instanceof Double) {
                raw = n.doubleValue();
            } else if (raw instanceof Long n && defaultValue instanceof Integer && n == n.intValue()) {
                raw = n.intValue();
            } else if (raw instanceof List<?> list && defaultValue instanceof List<?>) {
                List<Object> kept = new ArrayList<>(list);
                kept.removeIf(e -> !test(List.of(e)));
                raw = kept;
            }
            // An out-of-range number falls back to the default here, whereas NeoForge clamps it to
            // the nearer bound of its range; for example, 15 against range 0 ~ 10 with default 5
            // gives 5 here but 10 in NeoForge.
            return test(raw) ? raw : defaultValue;
        }

        private String fileComment() {
            String text = String.join("\n", comment);
            if (range != null) {
                text += (text.isEmpty() ? "" : "\n") + "Range: " + range.getMin() + " ~ " + range.getMax();
            }
            return text.isEmpty() ? null : text;
        }
    }

    public static class ConfigValue<T> {
        private final Builder builder;
        private final ValueSpec valueSpec;

        ConfigValue(Builder builder, ValueSpec valueSpec) {
            this.builder = builder;
            this.valueSpec = valueSpec;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) builder.spec().config().get(valueSpec.path);
        }

        @SuppressWarnings("unchecked")
        public T getDefault() {
            return (T) valueSpec.defaultValue;
        }

        public void set(T value) {
            builder.spec().config().set(valueSpec.path, value);
        }

        public void save() {
            builder.spec().config().save();
        }

        public ValueSpec getSpec() {
            return valueSpec;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, ValueSpec valueSpec) {
            super(builder, valueSpec);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, ValueSpec valueSpec) {
            super(builder, valueSpec);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, ValueSpec valueSpec) {
            super(builder, valueSpec);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, ValueSpec> sections = new LinkedHashMap<>();
        private String[] comment = new String[0];
        private @Nullable String translation;
        private @Nullable ModConfigSpec built;

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String translationKey) {
            this.translation = translationKey;
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sections.put(List.copyOf(currentPath), spec(name, null, null, o -> true));
            return this;
        }

        public Builder pop() {
            // Popping with an empty path throws NoSuchElementException here, whereas NeoForge
            // checks the path length first and throws IllegalArgumentException.
            currentPath.removeLast();
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(this, spec(key, defaultValue, null, o -> o instanceof Boolean)));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(min, max);
            return add(new IntValue(this, spec(key, defaultValue, range, range::test)));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(min, max);
            return add(new DoubleValue(this, spec(key, defaultValue, range, range::test)));
        }

        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(this, spec(key, defaultValue, null, validator)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(this, spec(key, defaultValue, null,
                    o -> o instanceof List<?> list && list.stream().allMatch(e -> e != null && elementValidator.test(e)))));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private ValueSpec spec(String key, @Nullable Object defaultValue, @Nullable Range<?> range,
                               Predicate<Object> validator) {
            List<String> path = new ArrayList<>(currentPath);
            if (defaultValue != null) {
                path.add(key);
            }
            ValueSpec v = new ValueSpec(List.copyOf(path), comment, translation, defaultValue, range, validator);
            comment = new String[0];
            translation = null;
            return v;
        }

        public ModConfigSpec build() {
            built = new ModConfigSpec(List.copyOf(values), sections);
            return built;
        }

        private ModConfigSpec spec() {
            if (built == null) {
                throw new IllegalStateException("Config spec is not built");
            }
            return built;
        }
    }
}
