/*
 * Builds the mod's NeoForge config spec in one static initializer: General, Override and Upgrades
 * sections, then a Generators section with one subsection per GeneratorKind. Each value is defined
 * through a helper that adds it to the shared BUILDER and records it as an Entry with its dotted
 * path and Kind, so other code can list, find and parse settings by key. Per-generator entries are
 * moved from ENTRIES into GEN_ENTRIES, and their handles are grouped in GenValues. get() reads a
 * value but gives its default until SPEC is loaded, and parseValue() turns typed text into a value
 * checked against the entry's range.
 */
package com.dalvevel.bedwarsitemgenerator.config;

import com.dalvevel.bedwarsitemgenerator.GeneratorKind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BIGConfig {

  private BIGConfig() {
  }

  /**
   * Tells parseValue() how to read text for an Entry; STRING_LIST values are not parsed there.
   */
  public enum Kind {BOOL, INT, DOUBLE, STRING, STRING_LIST}

  /**
   * Longest accepted string value or list element, in chars; anyString() enforces it for values in
   * the file and parseValue() for typed STRING input.
   */
  public static final int MAX_ENTRY_LENGTH = 256;

  /**
   * Upper bound of each generator's interval: 1728000 ticks is 86400 seconds at 20 ticks per
   * second.
   */
  public static final int MAX_INTERVAL = 1728000;

  /**
   * One defined setting. key is the name inside its section, path is the section path plus key
   * (for example General.hardness or Generators.<id>.interval), and listDefault is the default
   * list for STRING_LIST entries and null for every other kind.
   */
  public record Entry(String key, String path, Kind kind, ModConfigSpec.ConfigValue<?> value,
                      List<String> listDefault) {
  }

  /**
   * Static fields are initialized in textual order, so BUILDER, ENTRIES, GEN_ENTRIES,
   * DEFAULT_LEVELS and GEN must stay declared above the static block that uses them. comment() and
   * translation() set on the builder apply to the next define or push, and each push needs a pop()
   * before build().
   */
  private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
  /**
   * After the static block this holds only the General, Override and Upgrades entries.
   */
  private static final List<Entry> ENTRIES = new ArrayList<>();
  /**
   * Immutable list per kind; keys repeat across kinds (each kind has enabled, interval, outputs,
   * allowOverride and upgradeItem), which is why these are kept apart from ENTRIES.
   */
  private static final Map<GeneratorKind, List<Entry>> GEN_ENTRIES = new EnumMap<>(GeneratorKind.class);


  public static final ModConfigSpec.IntValue TICKS_BETWEEN_SPAWNS;
  public static final ModConfigSpec.DoubleValue HARDNESS;
  public static final ModConfigSpec.BooleanValue UNBREAKABLE;
  public static final ModConfigSpec.BooleanValue REDSTONE;
  public static final ModConfigSpec.BooleanValue ENABLE_RECIPES;
  public static final ModConfigSpec.DoubleValue SPAWN_OFFSET_Y;


  public static final ModConfigSpec.BooleanValue OVERRIDE_ENABLED;
  public static final ModConfigSpec.IntValue OVERRIDE_PERMISSION_LEVEL;
  public static final ModConfigSpec.BooleanValue OVERRIDE_CREATIVE_ALLOWED;
  public static final ModConfigSpec.IntValue OVERRIDE_COUNT;


  public static final ModConfigSpec.BooleanValue UPGRADES_ENABLED;
  public static final ModConfigSpec.BooleanValue ITEM_UPGRADES;
  public static final ModConfigSpec.BooleanValue GUI_UPGRADES;
  public static final ModConfigSpec.IntValue MAX_LEVEL;
  public static final ModConfigSpec.ConfigValue<List<? extends String>> LEVELS;

  /**
   * Read in order as levels 1 to 5; for example the third entry 2.0|0.6|16 doubles the count,
   * scales the interval by 0.6 and costs 16 upgrade items.
   */
  public static final List<String> DEFAULT_LEVELS = List.of(
      "1.0|0.8|4", "2.0|0.8|8", "2.0|0.6|16", "3.0|0.5|32", "4.0|0.4|64");

  /**
   * Value handles of one generator kind, returned by gen().
   */
  public record GenValues(
      ModConfigSpec.BooleanValue enabled,
      ModConfigSpec.IntValue interval,
      ModConfigSpec.ConfigValue<List<? extends String>> outputs,
      ModConfigSpec.BooleanValue allowOverride,
      ModConfigSpec.ConfigValue<String> upgradeItem) {
  }

  /**
   * The loop in the static block adds an entry for every GeneratorKind value.
   */
  private static final Map<GeneratorKind, GenValues> GEN = new EnumMap<>(GeneratorKind.class);

  public static final ModConfigSpec SPEC;


  /**
   * For example key hardness gives bedwarsitemgenerator.configuration.hardness; section keys add a
   * section. prefix.
   */
  private static String translationKey(String key) {
    return "bedwarsitemgenerator.configuration." + key;
  }

  /**
   * Pushes a section with its translation key. Every call needs a matching BUILDER.pop().
   */
  private static void section(String name) {
    BUILDER.translation(translationKey("section." + name)).push(name);
  }

  /**
   * The path argument only feeds the Entry and is not checked against the builder's pushed
   * sections, so callers must pass the same dotted names they pushed; the other helpers below
   * share this rule.
   */
  private static ModConfigSpec.BooleanValue bool(String key, String path, boolean def, String... comment) {
    ModConfigSpec.BooleanValue v = BUILDER.comment(comment).translation(translationKey(key)).define(key, def);
    ENTRIES.add(new Entry(key, path + "." + key, Kind.BOOL, v, null));
    return v;
  }

  private static ModConfigSpec.IntValue integer(String key, String path, int def, int min, int max, String... comment) {
    // defineInRange stores min and max in the value's spec, which parseValue() reads back to check
    // typed numbers.
    ModConfigSpec.IntValue v = BUILDER.comment(comment).translation(translationKey(key)).defineInRange(key, def, min, max);
    ENTRIES.add(new Entry(key, path + "." + key, Kind.INT, v, null));
    return v;
  }

  private static ModConfigSpec.DoubleValue number(String key, String path, double def, double min, double max, String... comment) {
    ModConfigSpec.DoubleValue v = BUILDER.comment(comment).translation(translationKey(key)).defineInRange(key, def, min, max);
    ENTRIES.add(new Entry(key, path + "." + key, Kind.DOUBLE, v, null));
    return v;
  }

  private static ModConfigSpec.ConfigValue<String> string(String key, String path, String def, String... comment) {
    // The validator anyString rejects non-string values and strings longer than MAX_ENTRY_LENGTH.
    ModConfigSpec.ConfigValue<String> v = BUILDER.comment(comment).translation(translationKey(key))
        .define(key, def, BIGConfig::anyString);
    ENTRIES.add(new Entry(key, path + "." + key, Kind.STRING, v, null));
    return v;
  }

  private static ModConfigSpec.ConfigValue<List<? extends String>> stringList(String key, String path, List<String> def, String... comment) {
    ModConfigSpec.ConfigValue<List<? extends String>> v = BUILDER.comment(comment).translation(translationKey(key))
        .defineListAllowEmpty(key, def, () -> "", BIGConfig::anyString);
    ENTRIES.add(new Entry(key, path + "." + key, Kind.STRING_LIST, v, def));
    return v;
  }

  /**
   * Null fails the instanceof test; a 256-char string passes and a 257-char one fails.
   */
  private static boolean anyString(Object o) {
    return o instanceof String s && s.length() <= MAX_ENTRY_LENGTH;
  }


  static {
    section("General");
    TICKS_BETWEEN_SPAWNS = integer("ticksBetweenSpawns", "General", 20, 1, 32767,
        "Amount of Ticks between item drops",
        "This is the default interval for every generator whose own interval is 0. There are 20 ticks per second.");
    HARDNESS = number("hardness", "General", 25.0, 0.1, 100.0,
        "Hardness of the generator (how long to break)");
    UNBREAKABLE = bool("unbreakable", "General", false,
        "Is generator block unbreakable?",
        "When true, generators cannot be mined in survival and resist every explosion.");
    REDSTONE = bool("redstone", "General", false,
        "Should stop generating if powered?");
    ENABLE_RECIPES = bool("enableRecipes", "General", false,
        "Load the crafting recipes for the generators.",
        "When false (the default) generators are creative or operator only. Changing this needs /reload (the command does it for you).",
        "Recipes: iron block over nether star over bed makes an Iron Generator; Iron -> Gold -> Diamond -> Obsidian -> Iron by placing one in the grid.");
    SPAWN_OFFSET_Y = number("spawnOffsetY", "General", 1.0, 0.0, 16.0,
        "How many blocks above the bottom of the generator new items appear. 1.0 is the top face.");
    // Closes General; each later section() call is likewise paired with a pop().
    BUILDER.pop();

    section("Override");
    OVERRIDE_ENABLED = bool("overrideEnabled", "Override", true,
        "Allow per-block outputs: an authorized player right-clicks a generator with an item and that one block",
        "generates that item from then on, instead of its configured outputs. Sneak-right-click with an empty hand clears it.",
        "Only generators whose allowOverride is true accept it. The setting is kept when the block is mined.");
    OVERRIDE_PERMISSION_LEVEL = integer("overridePermissionLevel", "Override", 2, 0, 4,
        "Operator permission level needed to set or clear a per-block output (0 lets everyone).");
    OVERRIDE_CREATIVE_ALLOWED = bool("overrideCreativeAllowed", "Override", true,
        "Players in creative mode may set or clear per-block outputs even without the permission level.");
    OVERRIDE_COUNT = integer("overrideCount", "Override", 1, 1, 64,
        "How many of the per-block item are made each time, before upgrade multipliers.");
    BUILDER.pop();

    section("Upgrades");
    UPGRADES_ENABLED = bool("upgradesEnabled", "Upgrades", true,
        "Generators can be upgraded to higher levels that make more items, faster.");
    ITEM_UPGRADES = bool("itemUpgrades", "Upgrades", true,
        "Upgrade by right-clicking a generator while holding its upgrade item (the cost is taken from your hand).");
    GUI_UPGRADES = bool("guiUpgrades", "Upgrades", true,
        "Right-click a generator with an empty hand to open the upgrade screen: put upgrade items in the slot and press Upgrade.");
    MAX_LEVEL = integer("maxLevel", "Upgrades", 5, 0, 100,
        "Highest upgrade level. The real maximum is the smaller of this and the number of entries in levels.");
    LEVELS = stringList("levels", "Upgrades", DEFAULT_LEVELS,
        "One entry per level, starting with level 1: countMultiplier|intervalMultiplier|cost",
        "countMultiplier multiplies how many items each drop makes (rounded down, at least 1).",
        "intervalMultiplier multiplies the time between drops (0.5 = twice as fast, at least 1 tick).",
        "cost is how many of the generator's upgradeItem the level takes (1 to 64). Level 0 is the plain generator.");
    BUILDER.pop();

    // Pushed directly instead of via section() so this section can also carry a comment.
    BUILDER.translation(translationKey("section.Generators"))
        .comment("Per-generator settings. Each block id has its own section.")
        .push("Generators");
    for (GeneratorKind k : GeneratorKind.values()) {
      // Dotted path used only for the Entry records, for example Generators.<id>.
      String sec = "Generators." + k.id;
      BUILDER.translation(translationKey("section." + k.id)).push(k.id);
      List<Entry> list = new ArrayList<>();
      // Marks where this kind's entries start in ENTRIES, so the five helper calls below can be
      // moved out as one block.
      int before = ENTRIES.size();
      ModConfigSpec.BooleanValue enabled = bool("enabled", sec, true,
          "Does this generator make items at all?");
      ModConfigSpec.IntValue interval = integer("interval", sec, 0, 0, MAX_INTERVAL,
          "Ticks between drops for this generator. 0 uses General.ticksBetweenSpawns.");
      ModConfigSpec.ConfigValue<List<? extends String>> outputs = stringList("outputs", sec, k.defaultOutputs,
          "Weighted outputs. Each drop picks one entry: item|weight|count",
          "item is an item id, weight is a whole number (higher = more often, default 1),",
          "count is how many (N, or N-M for a random amount; default 1). Example: minecraft:diamond|1|1-3",
          "Blank or unknown entries are skipped with a warning in the log.");
      ModConfigSpec.BooleanValue allowOverride = bool("allowOverride", sec, k.defaultAllowOverride,
          "May an authorized player set this block's output by right-clicking it with an item? (see Override)");
      ModConfigSpec.ConfigValue<String> upgradeItem = string("upgradeItem", sec, k.defaultUpgradeItem,
          "Item used to upgrade this generator, by right-click or in the upgrade screen.");
      // Copies this kind's entries, then removes them from ENTRIES through the sublist view;
      // without the removal ENTRIES would hold the same keys once per kind and find() would return
      // the first kind's entry.
      list.addAll(ENTRIES.subList(before, ENTRIES.size()));
      ENTRIES.subList(before, ENTRIES.size()).clear();
      GEN_ENTRIES.put(k, List.copyOf(list));
      GEN.put(k, new GenValues(enabled, interval, outputs, allowOverride, upgradeItem));
      BUILDER.pop();
    }
    BUILDER.pop();

    // Built only after the last pop(); until the spec is loaded the value handles give no file
    // values, which get() works around.
    SPEC = BUILDER.build();
  }

  /**
   * Not null for any non-null kind, since the static block adds every kind.
   */
  public static GenValues gen(GeneratorKind k) {
    return GEN.get(k);
  }

  /**
   * Immutable copy of the non-generator entries only; per-kind entries come from
   * generatorEntries().
   */
  public static List<Entry> entries() {
    return List.copyOf(ENTRIES);
  }

  /**
   * Returns the immutable list built in the static block, so callers can't change it.
   */
  public static List<Entry> generatorEntries(GeneratorKind k) {
    return GEN_ENTRIES.get(k);
  }

  /**
   * Linear scan returning the first entry with this exact, case-sensitive key, or null; keys are
   * unique within entries() and within each per-kind list.
   */
  public static Entry find(List<Entry> list, String key) {
    for (Entry e : list) {
      if (e.key().equals(key)) {
        return e;
      }
    }
    return null;
  }

  public static <T> T get(ModConfigSpec.ConfigValue<T> v) {
    // Before SPEC is loaded this returns the defined default instead of the file value.
    return SPEC.isLoaded() ? v.get() : v.getDefault();
  }

  public static Object parseValue(Entry entry, String input) {
    // Input is trimmed first, so ' true ' is accepted and all-space input counts as missing. The
    // parsed value is only returned; nothing is written to the config here.
    String in = input.trim();
    if (in.isEmpty()) {
      throw new IllegalArgumentException("missing value");
    }
    return switch (entry.kind()) {
      case BOOL -> {
        // Case-insensitive: TRUE and False are accepted; anything else, such as yes or 1, throws.
        String s = in.toLowerCase(Locale.ROOT);
        if (s.equals("true")) {
          yield Boolean.TRUE;
        }
        if (s.equals("false")) {
          yield Boolean.FALSE;
        }
        throw new IllegalArgumentException("expected true or false");
      }
      case INT -> {
        int v;
        try {
          v = Integer.parseInt(in);
        } catch (NumberFormatException e) {
          throw new IllegalArgumentException("not a whole number");
        }
        // The range is the one given to defineInRange; overridePermissionLevel accepts 0 to 4, so
        // input 5 throws.
        ModConfigSpec.Range<? extends Comparable<?>> r = entry.value().getSpec().getRange();
        if (r != null && (v < ((Number) r.getMin()).intValue() || v > ((Number) r.getMax()).intValue())) {
          throw new IllegalArgumentException(
              "must be between " + r.getMin() + " and " + r.getMax());
        }
        yield v;
      }
      case DOUBLE -> {
        double v;
        try {
          v = Double.parseDouble(in);
        } catch (NumberFormatException e) {
          throw new IllegalArgumentException("not a number");
        }
        ModConfigSpec.Range<? extends Comparable<?>> r = entry.value().getSpec().getRange();
        // parseDouble accepts NaN and Infinity, so both are rejected here; NaN would pass the
        // range test alone because every comparison with it is false.
        if (Double.isNaN(v) || Double.isInfinite(v)
            || (r != null && (v < ((Number) r.getMin()).doubleValue() || v > ((Number) r.getMax()).doubleValue()))) {
          throw new IllegalArgumentException(
              "must be between " + (r == null ? "?" : r.getMin()) + " and " + (r == null ? "?" : r.getMax()));
        }
        yield v;
      }
      case STRING -> {
        // Length is counted after trimming, with the same limit the file validator applies.
        if (in.length() > MAX_ENTRY_LENGTH) {
          throw new IllegalArgumentException("too long");
        }
        yield in;
      }
      // Lists are not parsed here; the message names the list operations to use instead.
      case STRING_LIST -> throw new IllegalArgumentException("use list add/remove/clear/reset");
    };
  }
}
