// Stand-in for Minecraft's MinecraftServer: the data load (recipes by their conditions, block loot tables) and its reload.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOG = LoggerFactory.getLogger("Server");
    private final List<Path> dataRoots;
    private final PackRepository packs;
    private final List<String> recipeIds = new ArrayList<>();

    public MinecraftServer(List<Path> dataRoots, List<String> packIds) {
        this.dataRoots = dataRoots;
        this.packs = new PackRepository(packIds);
    }

    public PackRepository getPackRepository() {
        return packs;
    }

    /**
     * Here this only rescans recipe ids, synchronously, and ignores selectedIds; Minecraft's
     * reloads every resource of the selected packs asynchronously.
     */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        try {
            loadRecipes();
        } catch (IOException | RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
        return CompletableFuture.completedFuture(null);
    }

    public List<String> getRecipeIds() {
        return recipeIds;
    }

    private void loadRecipes() throws IOException {
        recipeIds.clear();
        for (Path root : dataRoots) {
            for (Path file : files(root.resolve("data"), "recipe")) {
                Path rel = root.resolve("data").relativize(file);
                String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                String id = rel.getName(0) + ":" + path.substring(0, path.length() - ".json".length());
                JsonObject json = read(file);
                // Only the item ids in key, ingredients and result are checked here, where
                // Minecraft decodes the whole recipe.
                String problem = problem(json);
                if (problem != null) {
                    LOG.error("Couldn't parse recipe {}: {}", id, problem);
                } else if (conditionsPass(json)) {
                    recipeIds.add(id);
                }
            }
        }
        recipeIds.sort(null);
        LOG.info("Loaded {} recipes", recipeIds.size());
    }

    private static List<Path> files(Path data, String kind) throws IOException {
        if (!Files.isDirectory(data)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(data)) {
            return walk.filter(p -> p.toString().endsWith(".json"))
                    .filter(p -> data.relativize(p).getNameCount() > 2 && data.relativize(p).getName(1).toString().equals(kind))
                    .sorted().toList();
        }
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static @Nullable String problem(JsonObject recipe) {
        List<String> items = new ArrayList<>();
        if (recipe.has("key")) {
            recipe.getAsJsonObject("key").entrySet().forEach(e -> items.add(e.getValue().getAsString()));
        }
        if (recipe.has("ingredients")) {
            recipe.getAsJsonArray("ingredients").forEach(e -> items.add(e.getAsString()));
        }
        items.add(recipe.getAsJsonObject("result").get("id").getAsString());
        for (String item : items) {
            Identifier id = Identifier.tryParse(item);
            if (id == null || BuiltInRegistries.ITEM.getOptional(id).isEmpty()) {
                return "Unknown item '" + item + "'";
            }
        }
        return null;
    }

    private static boolean conditionsPass(JsonObject recipe) {
        if (!recipe.has("neoforge:conditions")) {
            return true;
        }
        for (JsonElement e : recipe.getAsJsonArray("neoforge:conditions")) {
            Map<String, Object> fields = new HashMap<>(e.getAsJsonObject().asMap());
            String type = e.getAsJsonObject().get("type").getAsString();
            fields.remove("type");
            Identifier id = Identifier.tryParse(type);
            MapCodec<? extends ICondition> codec = id == null ? null
                    : NeoForgeRegistries.Keys.CONDITION_CODECS.getOptional(id).orElse(null);
            if (codec == null) {
                LOG.error("Unknown condition type {}", type);
                return false;
            }
            if (!codec.decode(fields).test(ICondition.IContext.EMPTY)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Not a MinecraftServer method; the block's loot table file is read directly, giving one stack
     * per entry and honouring only survives_explosion and copy_components, where Minecraft's loot
     * system applies every condition, function and count.
     */
    public List<ItemStack> getBlockDrops(Identifier block, @Nullable BlockEntity be, float explosionPower,
                                         RandomSource random) throws IOException {
        List<ItemStack> drops = new ArrayList<>();
        // Tables from every root are added together, where in Minecraft a later pack's table
        // replaces the earlier one.
        for (Path root : dataRoots) {
            Path file = root.resolve("data").resolve(block.namespace()).resolve("loot_table/blocks/" + block.path() + ".json");
            if (!Files.isRegularFile(file)) {
                continue;
            }
            for (JsonElement pool : read(file).getAsJsonArray("pools")) {
                JsonObject p = pool.getAsJsonObject();
                if (explosionPower > 0 && survivesExplosion(p) && random.nextFloat() > 1.0f / explosionPower) {
                    continue;
                }
                for (JsonElement entry : p.getAsJsonArray("entries")) {
                    drops.add(drop(entry.getAsJsonObject(), be));
                }
            }
        }
        return drops;
    }

    private static boolean survivesExplosion(JsonObject pool) {
        if (pool.has("conditions")) {
            for (JsonElement c : pool.getAsJsonArray("conditions")) {
                if (c.getAsJsonObject().get("condition").getAsString().equals("minecraft:survives_explosion")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ItemStack drop(JsonObject entry, @Nullable BlockEntity be) {
        Item item = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(entry.get("name").getAsString())).orElseThrow();
        ItemStack stack = new ItemStack(item);
        if (be != null && entry.has("functions")) {
            DataComponentMap components = be.collectComponents();
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject fn = f.getAsJsonObject();
                if (!fn.get("function").getAsString().equals("minecraft:copy_components")) {
                    continue;
                }
                for (JsonElement include : fn.getAsJsonArray("include")) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE
                            .getOptional(Identifier.tryParse(include.getAsString())).orElseThrow();
                    copy(type, components, stack);
                }
            }
        }
        return stack;
    }

    private static <T> void copy(DataComponentType<T> type, DataComponentMap from, ItemStack to) {
        to.set(type, from.get(type));
    }
}
