/*
 * Turns the raw config strings into parsed, cached data: per-kind weighted output lists with their
 * total weight, a per-kind upgrade item, and the upgrade level table. Every public reader except
 * item(), parseOutput() and parseLevel() calls ensure() first (maxLevel() and level() through
 * levels()), which rebuilds all caches together only when invalidate() has run since the last
 * complete build. Bad entries are logged and skipped instead of failing the rebuild. pick() draws
 * one output by weight, and level numbers are 1-based.
 */
package com.dalvevel.bedwarsitemgenerator.config;

import com.dalvevel.bedwarsitemgenerator.BedwarsItemGenerator;
import com.dalvevel.bedwarsitemgenerator.GeneratorKind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Compiled {

    private Compiled() {
    }

    /**
     * One weighted drop: weight 1 to 1,000,000, and min to max items, each 1 to 6400, with min
     * equal to max for a fixed count.
     */
    public record Output(Item item, int weight, int min, int max) {
    }

    /**
     * One upgrade level as parsed by parseLevel(): both multipliers above 0 and at most 1000, cost
     * 1 to 64.
     */
    public record Level(double countMultiplier, double intervalMultiplier, int cost) {
    }

    /**
     * invalidate() only counts itself. The next ensure() call that sees a count other than the one
     * it last built from rebuilds the maps under the class lock, so an invalidate() during a
     * rebuild is not lost.
     */
    private static final AtomicInteger invalidations = new AtomicInteger();
    /**
     * Starts at -1 while the counter starts at 0, so the first ensure() always builds.
     */
    private static int built = -1;
    private static Map<GeneratorKind, List<Output>> outputs = new EnumMap<>(GeneratorKind.class);
    private static Map<GeneratorKind, Integer> totalWeight = new EnumMap<>(GeneratorKind.class);
    private static Map<GeneratorKind, Item> upgradeItems = new EnumMap<>(GeneratorKind.class);
    /**
     * Index 0 holds level 1.
     */
    private static List<Level> levels = List.of();

    public static void invalidate() {
        invalidations.incrementAndGet();
    }

    private static synchronized void ensure() {
        int seen = invalidations.get();
        if (seen == built) {
            return;
        }
        // Results are built in fresh maps and assigned only at the end. If the rebuild throws part
        // way, the previous maps stay in use and built stays behind.
        Map<GeneratorKind, List<Output>> out = new EnumMap<>(GeneratorKind.class);
        Map<GeneratorKind, Integer> weights = new EnumMap<>(GeneratorKind.class);
        Map<GeneratorKind, Item> ups = new EnumMap<>(GeneratorKind.class);
        for (GeneratorKind k : GeneratorKind.values()) {
            BIGConfig.GenValues g = BIGConfig.gen(k);
            List<Output> list = new ArrayList<>();
            int total = 0;
            // BIGConfig.get() gives defaults before the spec loads, so a cache built then holds
            // the default outputs until the next invalidate().
            for (String raw : BIGConfig.get(g.outputs())) {
                // Blank entries are dropped without a log line; only parse failures warn.
                if (raw == null || raw.isBlank()) {
                    continue;
                }
                try {
                    Output o = parseOutput(raw);
                    list.add(o);
                    total += o.weight();
                } catch (IllegalArgumentException e) {
                    BedwarsItemGenerator.LOG.warn("Skipping output '{}' of {}: {}", raw, k.id, e.getMessage());
                }
            }
            out.put(k, List.copyOf(list));
            weights.put(k, total);
            String up = BIGConfig.get(g.upgradeItem());
            Optional<Item> item = item(up);
            // A blank upgradeItem stores AIR without a warning; an unknown id, or minecraft:air,
            // which item() also rejects, warns and stores AIR.
            if (item.isEmpty() && !up.isBlank()) {
                BedwarsItemGenerator.LOG.warn("Unknown upgradeItem '{}' for {}; upgrades disabled for it", up, k.id);
            }
            // AIR marks that this kind has no usable upgrade item.
            ups.put(k, item.orElse(Items.AIR));
        }
        List<Level> lv = new ArrayList<>();
        for (String raw : BIGConfig.get(BIGConfig.LEVELS)) {
            if (raw == null || raw.isBlank()) {
                continue;
            }
            try {
                lv.add(parseLevel(raw));
            } catch (IllegalArgumentException e) {
                BedwarsItemGenerator.LOG.warn("Skipping upgrade level '{}': {}", raw, e.getMessage());
            }
        }
        outputs = out;
        totalWeight = weights;
        upgradeItems = ups;
        levels = List.copyOf(lv);
        built = seen;
    }

    public static Optional<Item> item(String id) {
        if (id == null) {
            return Optional.empty();
        }
        // Surrounding spaces are trimmed; tryParse returns null rather than throwing for a
        // malformed id.
        Identifier parsed = Identifier.tryParse(id.trim());
        if (parsed == null) {
            return Optional.empty();
        }
        // Unregistered ids and air both give an empty result.
        return BuiltInRegistries.ITEM.getOptional(parsed).filter(i -> i != Items.AIR);
    }

    public static Output parseOutput(String raw) {
        // The -1 limit keeps trailing empty fields, so minecraft:diamond|| gives three parts with
        // blank weight and count, which then take their defaults of 1.
        String[] p = raw.trim().split("\\|", -1);
        if (p.length > 3) {
            throw new IllegalArgumentException("expected item|weight|count");
        }
        Item item = item(p[0]).orElseThrow(() -> new IllegalArgumentException("unknown item " + p[0].trim()));
        int weight = p.length > 1 && !p[1].isBlank() ? positive(p[1], "weight", 1_000_000) : 1;
        int min = 1;
        int max = 1;
        if (p.length > 2 && !p[2].isBlank()) {
            String c = p[2].trim();
            int dash = c.indexOf('-');
            // A dash at index 0, as in -3, is not a range: the whole text is parsed as -3 and
            // fails positive(). For 1-3 this gives min 1 and max 3, while 5-2 throws as backwards.
            if (dash > 0) {
                min = positive(c.substring(0, dash), "count", 6400);
                max = positive(c.substring(dash + 1), "count", 6400);
                if (max < min) {
                    throw new IllegalArgumentException("count range " + c + " is backwards");
                }
            } else {
                min = max = positive(c, "count", 6400);
            }
        }
        return new Output(item, weight, min, max);
    }

    public static Level parseLevel(String raw) {
        String[] p = raw.trim().split("\\|", -1);
        // All three fields are required here; unlike outputs, nothing has a default.
        if (p.length != 3) {
            throw new IllegalArgumentException("expected countMultiplier|intervalMultiplier|cost");
        }
        double cm = positiveDouble(p[0], "countMultiplier");
        double im = positiveDouble(p[1], "intervalMultiplier");
        int cost = positive(p[2], "cost", 64);
        return new Level(cm, im, cost);
    }

    /**
     * Trims, parses and requires 1 to max inclusive; for cost, 64 passes and 65 throws.
     */
    private static int positive(String s, String what, int max) {
        int v;
        try {
            v = Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(what + " '" + s.trim() + "' is not a whole number");
        }
        if (v < 1 || v > max) {
            throw new IllegalArgumentException(what + " must be 1 to " + max);
        }
        return v;
    }

    private static double positiveDouble(String s, String what) {
        double v;
        try {
            v = Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(what + " '" + s.trim() + "' is not a number");
        }
        // !(v > 0) rejects NaN as well as zero and negatives; Infinity fails the upper bound.
        if (!(v > 0) || v > 1000) {
            throw new IllegalArgumentException(what + " must be above 0 and at most 1000");
        }
        return v;
    }

    public static List<Output> outputs(GeneratorKind k) {
        ensure();
        return outputs.get(k);
    }

    public static Output pick(GeneratorKind k, RandomSource random) {
        ensure();
        List<Output> list = outputs.get(k);
        int total = totalWeight.get(k);
        // Null when no entry of this kind survived parsing.
        if (list.isEmpty() || total <= 0) {
            return null;
        }
        // Walks the list subtracting weights until r drops below 0. With weights 3 and 1 (total
        // 4), r of 0, 1 or 2 picks the first and r of 3 picks the second.
        int r = random.nextInt(total);
        for (Output o : list) {
            r -= o.weight();
            if (r < 0) {
                return o;
            }
        }
        return list.getLast();
    }

    public static Item upgradeItem(GeneratorKind k) {
        ensure();
        return upgradeItems.get(k);
    }

    public static List<Level> levels() {
        ensure();
        return levels;
    }

    public static int maxLevel() {
        // Smaller of the configured maxLevel and the parsed level count: maxLevel 5 with three
        // valid level lines gives 3, and maxLevel 0 gives 0 whatever the list holds.
        return Math.min(BIGConfig.get(BIGConfig.MAX_LEVEL), levels().size());
    }

    public static Level level(int n) {
        List<Level> l = levels();
        // 1-based: level(1) is the first parsed line, while 0, negatives and numbers past the list
        // give null. The bound is the list size, not maxLevel().
        return n < 1 || n > l.size() ? null : l.get(n - 1);
    }
}
