/*
 * Drives GallaRaClient end to end through Host commands that set blocks, aim, press keys and tick.
 * The tests then check the PreviewFrame the client publishes, the saved Config, refused breaks and
 * the rendered output. The mod starts once for the whole class. Each test begins with a fresh
 * Config, a new empty level, nothing aimed at, inspect released, the HUD shown and no screen open.
 */
package de.gallara;

import static de.gallara.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GallaRaClientTest {
    private static final BlockPos STONE = new BlockPos(0, 64, 0);
    private static final BlockPos TORCH = new BlockPos(0, 65, 0);
    private static final String LOCAL = "Predicted from the blocks this client sees";
    private static String startConfig;

    @BeforeAll
    static void start() throws Exception {
        startConfig = Host.start();
    }

    @BeforeEach
    void reset() {
        GallaRaClient.config = new Config();
        // A fresh Config alone does not reset the host, so the level, aim, key, HUD and screen are
        // reset by commands too.
        run("world", "aim none", "release inspect", "hud show", "screen close", "tick");
    }

    private static PreviewFrame frame() {
        return GallaRaClient.frame;
    }

    @Test
    void startWritesDefaultsAndRegistersKeys() {
        // The first start, with no file present, writes the default Config in Gson's
        // pretty-printed form.
        assertEquals(new GsonBuilder().setPrettyPrinting().create().toJson(new Config()), startConfig);
        assertEquals(Set.of("key.gallara.inspect", "key.gallara.confirm", "key.gallara.piston", "key.gallara.beforebreak",
                "key.gallara.protection"), KeyMapping.ALL.keySet());
    }

    @Test
    void toggleKeysFlipAndSaveSettingsAndDropResults() throws Exception {
        run("set 0 64 0 stone", "set 0 65 0 torch", "aim 0 64 0", "tick");
        assertFalse(frame().boxes().isEmpty());
        // Each press gives its key one click, which the tick consumes. This turns beforeBreak and
        // pistonLens off and protection on, saves the file and empties the frame.
        run("press beforebreak", "press piston", "press protection", "tick");
        Config saved = Config.load();
        assertFalse(saved.beforeBreak);
        assertFalse(saved.pistonLens);
        assertTrue(saved.protection);
        assertEquals(PreviewFrame.EMPTY, frame());
    }

    @Test
    void aimingAtABlockPreviewsWhatBreaksWithIt() {
        run("set 0 64 0 stone", "set 0 65 0 torch", "aim 0 64 0", "tick");
        // The target box comes first, then each affected block; the torch above the stone is the
        // one block that breaks too.
        assertEquals(List.of(new PreviewFrame.Box(STONE, 0xE0FFFFFF, "Target"), new PreviewFrame.Box(TORCH, 0xE0FF4040, "Breaks too")),
                frame().boxes());
        assertEquals(List.of("Blocks that break too: 1", LOCAL), frame().lines());
    }

    @Test
    void holdingInspectAtAPistonShowsWhatItMovesDestroysOrHitsFirst() {
        BlockPos stone = new BlockPos(1, 64, 0);
        BlockPos torch = new BlockPos(2, 64, 0);
        // The east-facing piston at x 0 pushes the stone from x 1 into x 2, where the torch
        // stands. The stone is marked as moving and landing there, the torch as destroyed, and one
        // arrow joins the two block centres.
        run("set 0 64 0 piston facing=east", "set 1 64 0 stone", "set 2 64 0 torch", "aim 0 64 0", "hold inspect", "tick");
        assertTrue(frame().lines().contains("Piston can extend"));
        assertTrue(frame().boxes().containsAll(List.of(new PreviewFrame.Box(stone, 0xD040E060, "Moves"),
                new PreviewFrame.Box(torch, 0x8050A0FF, "Lands"), new PreviewFrame.Box(torch, 0xE0FFA030, "Destroyed"))));
        assertEquals(List.of(new PreviewFrame.Arrow(Vec3.atCenterOf(stone), Vec3.atCenterOf(torch), 0x8050A0FF)), frame().arrows());

        // Obsidian at x 2 cannot be pushed, so it becomes the obstacle that stops the piston.
        run("set 2 64 0 obsidian", "tick");
        assertTrue(frame().lines().contains("Piston is stopped by an immovable block"));
        assertTrue(frame().boxes().contains(new PreviewFrame.Box(torch, 0xE0FF4040, "Obstacle")));
    }

    @Test
    void protectionRefusesABreakUntilConfirmed() {
        GallaRaClient.config.protection = true;
        run("set 0 64 0 stone", "set 0 65 0 torch", "aim 0 64 0", "tick");
        // With protection on and a torch above, breaking the stone is refused before any
        // confirmation.
        assertEquals("break refused\n", run("break 0 64 0"));
        assertTrue(frame().lines().contains("Protected: press Confirm break to confirm the break"));
        // A change to a confirmed block takes the confirmation back, even when the block returns.
        run("press confirm", "tick", "set 0 65 0 repeater", "set 0 65 0 torch");
        assertEquals("break refused\n", run("break 0 64 0"));
        run("press confirm", "tick");
        // The second confirm, made after the torch is back, holds, and the break goes through.
        assertEquals("broken\n", run("break 0 64 0"));
    }

    @Test
    void resultsAreRenewedWhenWhatTheyReadChanges() {
        // Turning the torch to air empties the frame at once; the next tick recomputes it with
        // nothing else breaking.
        run("set 0 64 0 stone", "set 0 65 0 torch", "aim 0 64 0", "tick", "set 0 65 0 air");
        assertEquals(PreviewFrame.EMPTY, frame());
        run("tick");
        assertEquals(List.of("Breaking this breaks nothing else", LOCAL), frame().lines());
        // The block west of the target lies in chunk -1 0.
        run("unload -1 0");
        assertEquals(PreviewFrame.EMPTY, frame());
        // Aiming at another block empties the frame until a tick computes one for the new target.
        run("load -1 0", "set 0 65 0 torch", "tick", "aim 0 65 0");
        assertEquals(PreviewFrame.EMPTY, frame());
        // After a new level and a tick, the preview is built from that level's blocks.
        run("aim 0 64 0", "tick", "world", "tick");
        assertEquals(List.of("Breaking this breaks nothing else", LOCAL), frame().lines());

        // A border of size 2 centred on 0 0 spans x -1 to 1. The stone at x 1 cannot be pushed to
        // x 2, so the piston counts as stopped by an immovable block.
        run("set 0 64 0 piston facing=east", "set 1 64 0 stone", "aim 0 64 0", "hold inspect", "tick", "border 2 0 0", "tick");
        assertTrue(frame().lines().contains("Piston is stopped by an immovable block"));
    }

    @Test
    void drawsTheFrameWhereAndHowTheSettingsSayUnlessHidden() {
        Config config = GallaRaClient.config;
        config.hudX = 20;
        config.hudY = 30;
        config.lineWidth = 4;
        config.moved = "11223344";
        run("set 0 64 0 piston facing=up", "set 0 65 0 stone", "aim 0 64 0", "hold inspect", "tick");
        String drawn = run("render");
        // Text starts at hudX 20, hudY 30, and each further line is 13 pixels lower, from 30 to
        // 43.
        assertTrue(drawn.startsWith("text 20 30 ffffffff Breaking this breaks nothing else\ntext 20 43 ffffffff Piston can extend\n"), drawn);
        // The box grows the moved block's cell, y 65 to 66, by 0.005 on each side. Its label uses
        // the moved colour with the alpha byte set to ff, and the arrow runs one block up from the
        // cell's centre.
        assertTrue(drawn.contains("box -0.005 64.995 -0.005 to 1.005 66.005 1.005 11223344 width 4.0 on top\n"
                + "label 0.5 65.5 0.5 ff223344 scale 0.25 Moves on top\n"), drawn);
        assertTrue(drawn.contains("arrow 0.5 65.5 0.5 to 0.5 66.5 0.5 8050a0ff on top\n"), drawn);
        // Hiding the HUD, or opening a screen while the HUD is shown, renders neither text nor
        // world boxes.
        assertEquals("", run("hud hide", "render"));
        assertEquals("", run("hud show", "screen open", "render"));
    }
}
