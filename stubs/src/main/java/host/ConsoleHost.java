// Stand-in for Minecraft with NeoForge: loads the mods on the class path as NeoForge does and plays the game's part from console lines.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConsoleHost {
    private static final Logger LOG = LoggerFactory.getLogger("Host");
    private static final DataComponentType<Map<String, Object>> BLOCK_ENTITY_DATA =
            DataComponentType.<Map<String, Object>>builder().build();
    private static final List<Registry<?>> REGISTRATION_ORDER = List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.DATA_COMPONENT_TYPE,
            BuiltInRegistries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.CONDITION_CODECS);

    private final PrintStream out;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<net.minecraft.world.inventory.MenuType<?>, RegisterMenuScreensEvent.ScreenConstructor<?, ?>> screens =
            new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Minecraft minecraft = new Minecraft();
    private final ServerLevel level;
    private final ServerPlayer player;
    private final MinecraftServer server;
    private long gameTime;
    private @Nullable AbstractContainerMenu clientMenu;
    private @Nullable AbstractContainerScreen<?> screen;

    public static void main(String[] args) throws IOException {
        ConsoleHost host = new ConsoleHost(Path.of(System.getProperty("host.gameDir", "")), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        for (String line; (line = in.readLine()) != null; ) {
            if (echo && !line.isBlank()) {
                System.out.println("> " + line);
            }
            host.run(line);
        }
        host.run("quit");
    }

    public ConsoleHost(Path gameDir, PrintStream out) throws IOException {
        this.out = out;
        FMLPaths.loadAbsolutePaths(gameDir);
        // Bootstrap: the vanilla items register themselves when Items is first used.
        Objects.requireNonNull(Items.AIR);
        Language.put("container.inventory", "Inventory");
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.withDefaultNamespace("block_entity_data"), BLOCK_ENTITY_DATA);
        List<Path> roots = modRoots();
        List<Class<?>> entries = new ArrayList<>();
        for (Path root : roots) {
            for (Config mod : TomlFormat.instance().createParser().parse(Files.readString(root.resolve("META-INF/neoforge.mods.toml")))
                    .<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                mods.put(modId, new ModContainer(modId, BusBuilder.builder().build()));
                LOG.info("Found mod {} ({}) in {}", modId, mod.<String>get("displayName"), root);
            }
            for (Path lang : walk(root.resolve("assets"), "lang/en_us.json")) {
                Language.load(lang);
            }
            entries.addAll(modClasses(root));
        }
        entries.sort(Comparator.comparingInt(c -> c.getAnnotation(Mod.class).dist().length));
        for (Class<?> entry : entries) {
            ModContainer container = mods.get(entry.getAnnotation(Mod.class).value());
            try {
                entry.getConstructor(ModContainer.class, IEventBus.class).newInstance(container, container.getEventBus());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + entry.getName(), e);
            }
            LOG.info("Constructed {}", entry.getName());
        }
        for (ModContainer mod : mods.values()) {
            mod.getConfigs().forEach(c -> mod.getEventBus().post(new ModConfigEvent.Loading(c)));
        }
        for (Registry<?> registry : REGISTRATION_ORDER) {
            mods.values().forEach(m -> m.getEventBus().post(new RegisterEvent(registry)));
        }
        LOG.info("Registries filled: {} blocks, {} items", BuiltInRegistries.BLOCK.values().size(),
                BuiltInRegistries.ITEM.values().size());
        mods.values().forEach(m -> m.getEventBus().post(new RegisterMenuScreensEvent(screens)));

        level = new ServerLevel(0L, e -> out.println("spawned " + e + " (tick " + gameTime + ")"));
        player = new ServerPlayer(level, out::println, this::openScreen);
        minecraft.gameMode = new MultiPlayerGameMode(player);
        List<String> packs = new ArrayList<>(List.of("vanilla"));
        mods.keySet().forEach(id -> packs.add("mod/" + id));
        server = new MinecraftServer(roots, packs);
        // Commands are registered once, at startup, while the game fires RegisterCommandsEvent
        // again on each data reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext()));
        server.reloadResources(packs).join();
        LOG.info("Done: game folder {}", FMLPaths.GAMEDIR.get());
    }

    private static List<Path> modRoots() throws IOException {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(ConsoleHost.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try {
                if (url.getProtocol().equals("jar")) {
                    String jar = url.toString().substring("jar:".length(), url.toString().indexOf("!/"));
                    roots.add(FileSystems.newFileSystem(Path.of(new URI(jar))).getPath("/"));
                } else {
                    roots.add(Path.of(url.toURI()).getParent().getParent());
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return roots;
    }

    private static List<Path> walk(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(p -> p.toString().replace('\\', '/').endsWith(suffix)).sorted().toList();
        }
    }

    private List<Class<?>> modClasses(Path root) throws IOException {
        List<Class<?>> found = new ArrayList<>();
        for (Path file : walk(root, ".class")) {
            String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
            try {
                Class<?> c = Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        ConsoleHost.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mods.containsKey(mod.value())
                        && (mod.dist().length == 0 || List.of(mod.dist()).contains(Dist.CLIENT))) {
                    found.add(c);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                LOG.debug("Skipping {}", name, e);
            }
        }
        return found;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    // Runs one console line; returns false once the host stops.
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (line.isBlank() || line.trim().startsWith("#")) {
                return true;
            }
            if (w[0].startsWith("/")) {
                try {
                    dispatcher.execute(line.trim().substring(1), source());
                } catch (CommandSyntaxException e) {
                    out.println("[error] " + e.getMessage());
                }
            } else if (!verb(w, line)) {
                out.println("Stopping the server");
                return false;
            }
        } catch (IOException | RuntimeException e) {
            out.println("[error] " + e.getMessage());
            LOG.debug("Console line '{}' failed", line, e);
        }
        // Runs after every console line as well as on each tick, so a menu can close or sync
        // without time passing, unlike the game, which does this once per server tick.
        checkMenu();
        return true;
    }

    private CommandSourceStack source() {
        return new CommandSourceStack(player, server, out::println);
    }

    private boolean verb(String[] w, String line) throws IOException {
        switch (w[0]) {
            case "quit" -> {
                return false;
            }
            case "op" -> {
                player.setPermissionLevel(Integer.parseInt(w[1]));
                out.println("permission level " + w[1]);
            }
            case "creative" -> {
                player.setCreative(w[1].equals("on"));
                out.println("creative " + w[1]);
            }
            case "sneak" -> {
                player.setShiftKeyDown(w[1].equals("on"));
                out.println("sneak " + w[1]);
            }
            case "hold" -> {
                player.getInventory().setItem(0, stack(w, 1));
                out.println("holding " + player.getMainHandItem());
            }
            case "place" -> place(pos(w, 1));
            case "use" -> use(pos(w, 1));
            case "power" -> {
                level.setPowered(pos(w, 1), w[4].equals("on"));
                out.println("power " + w[4] + " at " + pos(w, 1));
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    gameTime++;
                    level.tick();
                    checkMenu();
                }
                out.println("ticked " + n + " (tick " + gameTime + ")");
            }
            case "break" -> mine(pos(w, 1));
            case "explode" -> explode(pos(w, 1), Float.parseFloat(w[4]));
            case "pick" -> pick(pos(w, 1));
            case "save" -> save();
            case "screen" -> drawScreen();
            case "slot" -> menu().slots.get(Integer.parseInt(w[1])).set(stack(w, 2));
            case "quick" -> menu().quickMoveStack(player, Integer.parseInt(w[1]));
            case "press" -> {
                if (screen == null) {
                    throw new IllegalStateException("no screen is open");
                }
                Button button = screen.children().getFirst();
                out.println(button.active ? "pressed " + button.getMessage().getString() : "the button is inactive");
                button.onPress();
            }
            case "close" -> closeMenu("menu closed");
            case "tooltip" -> {
                // The event sees only the name line here, while the game builds the full tooltip,
                // with lore, enchantments and other item lines, before posting it.
                List<Component> lines = new ArrayList<>(List.of(player.getMainHandItem().getHoverName()));
                NeoForge.EVENT_BUS.post(new ItemTooltipEvent(player.getMainHandItem(), lines));
                lines.forEach(l -> out.println("tooltip: " + l.getString()));
            }
            case "tab" -> tabs();
            case "configscreen" -> configScreen();
            case "reloadconfig" -> {
                for (ModContainer mod : mods.values()) {
                    for (ModConfig config : mod.getConfigs()) {
                        // Configs reload only on this command, while NeoForge also reloads a
                        // config when its watched file changes.
                        config.getSpec().load(config.getFullPath());
                        mod.getEventBus().post(new ModConfigEvent.Reloading(config));
                        out.println("reloaded " + config.getFullPath().getFileName());
                    }
                }
            }
            case "suggest" -> {
                String partial = line.stripLeading().substring("suggest".length()).replaceFirst("^ /?", "");
                out.println("suggestions: " + String.join(", ",
                        dispatcher.getCompletionSuggestions(partial, source()).join().getList()));
            }
            case "recipes" -> out.println("recipes: " + String.join(", ", server.getRecipeIds()));
            case "inventory" -> {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    if (!player.getInventory().getItem(i).isEmpty()) {
                        out.println("slot " + i + ": " + player.getInventory().getItem(i));
                    }
                }
            }
            default -> out.println("[error] unknown console command " + w[0]);
        }
        return true;
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static ItemStack stack(String[] w, int from) {
        if (w[from].equals("empty")) {
            return ItemStack.EMPTY;
        }
        Identifier id = Identifier.tryParse(w[from]);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + w[from]);
        }
        return new ItemStack(item, w.length > from + 1 ? Integer.parseInt(w[from + 1]) : 1);
    }

    private BlockState blockAt(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state == null) {
            throw new IllegalStateException("no block at " + pos);
        }
        return state;
    }

    private void place(BlockPos pos) {
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof BlockItem item)) {
            throw new IllegalStateException(held + " is not a block item");
        }
        if (level.getBlockState(pos) != null) {
            throw new IllegalStateException("a block is already at " + pos);
        }
        // Always places the default state and refuses any existing block, while the game asks the
        // block for its placement state and lets replaceable blocks such as grass be overwritten.
        level.setBlock(pos, item.getBlock().defaultBlockState());
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) {
            Map<String, Object> data = held.get(BLOCK_ENTITY_DATA);
            if (data != null) {
                be.loadWithComponents(data);
            }
            be.applyComponentsFromItemStack(held);
        }
        out.println("placed " + BuiltInRegistries.BLOCK.getKey(item.getBlock()) + " at " + pos);
        if (!player.isCreative()) {
            held.shrink(1);
        }
    }

    private void use(BlockPos pos) {
        BlockState state = blockAt(pos);
        BlockHitResult hit = new BlockHitResult(pos);
        ItemStack held = player.getMainHandItem();
        InteractionResult result = InteractionResult.PASS;
        // Only the main hand is checked and tried here, while the game skips block use when
        // sneaking with an item in either hand and then also tries the off hand.
        if (!(player.isShiftKeyDown() && !held.isEmpty())) {
            result = state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit);
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND) {
                result = state.useWithoutItem(level, player, hit);
            }
        }
        out.println("use: " + result);
    }

    private void mine(BlockPos pos) throws IOException {
        BlockState state = blockAt(pos);
        // Creative mode is ignored here, so a creative player mines over ticks and gets drops,
        // while the game breaks the block at once and drops nothing.
        float progress = state.getDestroyProgress(player, level, pos);
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (progress <= 0) {
            out.println(id + " can't be mined");
            return;
        }
        int ticks = 0;
        for (float done = 0; done < 1.0f; done += progress) {
            ticks++;
        }
        out.println("mined " + id + " in " + ticks + " ticks");
        List<ItemStack> drops = server.getBlockDrops(id, level.getBlockEntity(pos), 0, level.getRandom());
        level.removeBlock(pos);
        for (ItemStack drop : drops) {
            out.println("dropped " + drop);
            // Drops go straight into the inventory, with an item entity only when the inventory is
            // full, while the game always spawns item entities for the player to pick up.
            if (!player.getInventory().add(drop.copy())) {
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop, 0, 0, 0));
            } else {
                out.println("picked up " + drop);
            }
        }
    }

    private void explode(BlockPos pos, float power) throws IOException {
        BlockState state = blockAt(pos);
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // A single resistance-versus-power test, while the game casts rays whose strength falls
        // with distance and with each block's resistance along the way.
        if (state.getBlock().getExplosionResistance() > power) {
            out.println(id + " resists the explosion");
            return;
        }
        List<ItemStack> drops = server.getBlockDrops(id, level.getBlockEntity(pos), power, level.getRandom());
        level.removeBlock(pos);
        out.println(id + " destroyed by the explosion");
        drops.forEach(d -> level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, d, 0, 0, 0)));
    }

    private void pick(BlockPos pos) {
        // Survival pick is refused here, while in the game it still selects a matching item
        // already in the inventory, only without block entity data.
        if (!player.isCreative()) {
            throw new IllegalStateException("pick-block with data needs creative");
        }
        BlockState state = blockAt(pos);
        Item item = BuiltInRegistries.ITEM.values().stream()
                .filter(i -> i instanceof BlockItem b && b.getBlock() == state.getBlock()).findFirst().orElseThrow();
        ItemStack stack = new ItemStack(item);
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) {
            be.collectComponents().asMap().forEach((type, value) -> set(stack, type, value));
            Map<String, Object> data = be.saveWithoutMetadata();
            be.removeComponentsFromTag(new ValueOutput(data));
            if (!data.isEmpty()) {
                stack.set(BLOCK_ENTITY_DATA, data);
            }
        }
        player.getInventory().setItem(0, stack);
        out.println("picked " + stack);
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(ItemStack stack, DataComponentType<T> type, Object value) {
        stack.set(type, (T) value);
    }

    private void save() {
        int n = 0;
        for (BlockEntity be : level.blockEntities()) {
            Map<String, Object> tag = be.saveWithoutMetadata();
            // Each block entity is replaced by a fresh one loaded from its own saved data, a round
            // trip the game's save never does to live block entities.
            BlockEntity loaded = ((BaseEntityBlock) be.getBlockState().getBlock()).newBlockEntity(be.getBlockPos(), be.getBlockState());
            if (loaded != null) {
                loaded.loadWithComponents(tag);
                level.setBlockEntity(loaded);
                n++;
            }
        }
        out.println("saved and loaded " + n + " block entities");
    }

    private AbstractContainerMenu menu() {
        if (player.containerMenu == null) {
            throw new IllegalStateException("no menu is open");
        }
        return player.containerMenu;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openScreen(AbstractContainerMenu serverMenu, RegistryFriendlyByteBuf data, Component title) {
        Inventory clientInventory = new Inventory();
        clientMenu = serverMenu.getType().create(serverMenu.containerId, clientInventory, data);
        RegisterMenuScreensEvent.ScreenConstructor constructor = screens.get(serverMenu.getType());
        if (constructor == null) {
            throw new IllegalStateException("no screen registered for " + serverMenu.getType());
        }
        screen = constructor.create(clientMenu, clientInventory, title);
        // The screen size is fixed at 427 by 240, while the game uses the window's scaled size.
        screen.init(minecraft, 427, 240);
        serverMenu.setSynchronizer(this::sync);
        sync(serverMenu);
        out.println("opened screen " + title.getString());
    }

    private void sync(AbstractContainerMenu serverMenu) {
        if (clientMenu == null || clientMenu.containerId != serverMenu.containerId) {
            return;
        }
        // Copies every slot and data value on each call, while the game's broadcastChanges sends
        // only the ones that changed.
        for (int i = 0; i < serverMenu.slots.size(); i++) {
            clientMenu.slots.get(i).set(serverMenu.slots.get(i).getItem().copy());
        }
        for (int i = 0; i < serverMenu.getDataCount(); i++) {
            clientMenu.setData(i, (short) serverMenu.getData(i));
        }
    }

    // What the server does for an open menu each tick: close it when no longer valid, else send its changes.
    private void checkMenu() {
        if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
            closeMenu("menu closed: no longer valid");
        } else if (player.containerMenu != null) {
            player.containerMenu.broadcastChanges();
        }
    }

    private void closeMenu(String message) {
        if (player.containerMenu == null) {
            throw new IllegalStateException("no menu is open");
        }
        player.closeContainer();
        clientMenu = null;
        screen = null;
        out.println(message);
    }

    private void drawScreen() {
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        out.println("screen " + screen.getTitle().getString());
        screen.extractRenderState(new GuiGraphicsExtractor(out::println), 0, 0, 0);
        for (Button b : screen.children()) {
            out.println("button \"" + b.getMessage().getString() + "\" active=" + b.active);
        }
    }

    private void tabs() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + ": " + tab.getDisplayName().getString());
            out.println("icon " + tab.getIconItem());
            tab.getDisplayItems().forEach(s -> out.println("item " + s.getItem() + " (" + s.getHoverName().getString() + ")"));
        }
    }

    private void configScreen() {
        for (ModContainer mod : mods.values()) {
            IConfigScreenFactory factory = mod.getCustomExtension(IConfigScreenFactory.class).orElse(null);
            if (factory == null) {
                continue;
            }
            // Passes null as the parent screen, while the game passes the screen the player came
            // from, usually the mod list.
            Screen configScreen = factory.createScreen(mod, null);
            configScreen.init(minecraft, 427, 240);
            configScreen.extractRenderState(new GuiGraphicsExtractor(out::println), 0, 0, 0);
        }
    }
}
