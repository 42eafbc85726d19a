// Stand-in host: plays the game's part outside the game, loading the mod as Fabric does and running it on typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.gallara.GallaRaClient;
import de.gallara.PreviewRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Unlike the game's Main, which launches the client, this class is a command host. main reads
 * lines from standard input, and run applies each line to the client state and calls the mod's
 * hooks where the game's mixins and Fabric events would.
 */
public final class Main {
    private static final LevelRenderer RENDERER = new LevelRenderer();

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                System.out.print(run(line));
            } catch (RuntimeException ex) {
                System.out.println("cannot run '" + line.trim() + "': " + ex.getMessage());
            }
        }
    }

    /** Loads the mod as Fabric does, then gives the client a player, a game mode and a level. */
    public static void start() throws IOException, ReflectiveOperationException {
        JsonObject mod = json("fabric.mod.json");
        Map<String, String> texts = new HashMap<>();
        json("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
                .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        Component.addTranslations(texts);
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        Minecraft client = Minecraft.getInstance();
        client.player = new Object();
        client.gameMode = new MultiPlayerGameMode(client);
        run("world");
    }

    private static JsonObject json(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Runs one command and gives what it prints. */
    public static String run(String line) {
        String[] words = line.trim().split("\\s+");
        Minecraft client = Minecraft.getInstance();
        switch (words[0]) {
            case "set" -> {
                BlockPos pos = pos(words);
                // The change is reported to the mod only when setBlock returns a state.
                if (client.level.setBlock(pos, state(words)) != null)
                    GallaRaClient.changed(pos); // as ChunkMixin does
            }
            case "aim" -> {
                client.hitResult = words[1].equals("none") ? new HitResult(HitResult.Type.MISS) : new BlockHitResult(pos(words));
                client.pick(1F);
                GallaRaClient.observeTarget(); // as TargetMixin does
            }
            // KeyMapping counts a click on each down edge. So press gives one click and leaves the
            // key up, hold leaves it down, and release only lifts it.
            case "press", "hold", "release" -> {
                KeyMapping key = KeyMapping.ALL.get("key.gallara." + words[1]);
                if (key == null)
                    throw new IllegalArgumentException("unknown key");
                key.setDown(!words[0].equals("release"));
                if (words[0].equals("press"))
                    key.setDown(false);
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--)
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            // Refusal is checked before startDestroyBlock, the same order in which GameModeMixin's
            // head injection runs in the game.
            case "break" -> {
                BlockPos pos = pos(words);
                if (GallaRaClient.blockBreak(pos)) // as GameModeMixin does
                    return "break refused\n";
                if (!client.gameMode.startDestroyBlock(pos, Direction.UP))
                    return "nothing to break\n";
                GallaRaClient.changed(pos); // as ChunkMixin does
                return "broken\n";
            }
            case "load" -> {
                LevelChunk chunk = client.level.load(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(client.level, chunk);
            }
            case "unload" -> {
                LevelChunk chunk = client.level.unload(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                if (chunk != null)
                    ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(client.level, chunk);
            }
            case "border" -> {
                client.level.getWorldBorder().setSize(Double.parseDouble(words[1]));
                client.level.getWorldBorder().setCenter(Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            }
            case "hud" -> client.gui.hud.setHidden(choice(words[1], "hide", "show"));
            case "screen" -> client.gui.setScreen(choice(words[1], "open", "close") ? "screen" : null);
            case "world" -> {
                // A new, empty level of four loaded chunks around the origin.
                client.level = new Level();
                for (String chunk : new String[] { "load -1 -1", "load -1 0", "load 0 -1", "load 0 0" })
                    run(chunk);
            }
            case "render" -> {
                GuiGraphics graphics = new GuiGraphics();
                HudElementRegistry.render(graphics, 1F);
                PreviewRenderer.draw(RENDERER); // as LevelRendererMixin does
                RENDERER.finalizeGizmoCollection();
                StringBuilder out = new StringBuilder();
                graphics.drawn.forEach(text -> out.append(text).append('\n'));
                RENDERER.drawn.forEach(gizmo -> out.append(gizmo).append('\n'));
                return out.toString();
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
        return "";
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static boolean choice(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no))
            throw new IllegalArgumentException("expected " + yes + " or " + no);
        return word.equals(yes);
    }

    /** A block by its Blocks name in lower case, with PROPERTY=VALUE words after it. */
    private static BlockState state(String[] words) {
        BlockState state;
        try {
            state = ((Block) Blocks.class.getField(words[4].toUpperCase(Locale.ROOT)).get(null)).defaultBlockState();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("unknown block " + words[4]);
        }
        for (int i = 5; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            Property<?> property = state.getProperties().stream().filter(p -> p.getName().equals(pair[0])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("unknown property " + pair[0]));
            state = with(state, property, pair.length > 1 ? pair[1] : "");
        }
        return state;
    }

    private static <T> BlockState with(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow(() -> new IllegalArgumentException("bad value " + value)));
    }
}
