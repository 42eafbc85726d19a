/*
 * Client entrypoint that ties the settings, key bindings, analyses and preview together. Each
 * end-of-tick follows the aimed block, applies toggle keys, reruns the before-break and piston
 * analyses only when their cached observation is stale, and publishes an immutable PreviewFrame
 * that the HUD element and PreviewRenderer read. Chunk load and unload events and the changed hook
 * drop the caches when they touch observed blocks. blockBreak lets the caller cancel a break that
 * would affect other blocks unless the user confirmed it for the unchanged surroundings.
 */
package de.gallara;

import de.gallara.analysis.BeforeBreak;
import de.gallara.analysis.Observation;
import de.gallara.analysis.PistonLens;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

public final class GallaRaClient implements ClientModInitializer {

    /**
     * Stays null until onInitializeClient runs; blockBreak and PreviewRenderer check for that.
     */
    public static Config config;
    /**
     * Always replaced as a whole and never mutated, so readers on other threads take one reference
     * and see a consistent frame.
     */
    public static volatile PreviewFrame frame = PreviewFrame.EMPTY;

    private static KeyMapping inspect;
    private static KeyMapping confirm;
    private static KeyMapping togglePiston;
    private static KeyMapping toggleBreak;
    private static KeyMapping toggleProtection;
    private static final Confirmation approval = new Confirmation();
    /**
     * Cached results for the current target; null means they must be computed again.
     */
    private static BeforeBreak.Result before;
    private static PistonLens.Result piston;
    private static Object world;
    private static BlockPos target;

    /**
     * Border size and center seen when piston was last computed, so a border change forces a new
     * piston analysis.
     */
    private static double borderSize;
    private static double borderX;
    private static double borderZ;

    @Override
    public void onInitializeClient() {
        config = Config.load();

        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("gallara", "keys"));
        inspect = key("inspect", GLFW.GLFW_KEY_P, category);
        confirm = key("confirm", GLFW.GLFW_KEY_4, category);
        togglePiston = key("piston", GLFW.GLFW_KEY_F5, category);
        toggleBreak = key("beforebreak", GLFW.GLFW_KEY_F6, category);
        toggleProtection = key("protection", GLFW.GLFW_KEY_F7, category);

        ClientTickEvents.END_CLIENT_TICK.register(GallaRaClient::tick);
        ClientChunkEvents.CHUNK_LOAD.register((level, chunk) -> chunkChanged(chunk.getPos().x(), chunk.getPos().z()));
        ClientChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> chunkChanged(chunk.getPos().x(), chunk.getPos().z()));

        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("gallara", "hud"), (graphics, delta) -> {
            Minecraft client = Minecraft.getInstance();
            if (client.gui.hud.isHidden() || client.gui.screen() != null)
                return;
            // Reads the volatile field once so every line drawn comes from the same frame.
            PreviewFrame current = frame;
            int y = config.hudY;
            for (String line : current.lines()) {
                // The background spans 3 pixels beyond the text on each side and 12 pixels in
                // height; with a 13-pixel step, successive lines leave a 1-pixel gap.
                graphics.fill(config.hudX - 3, y - 2, config.hudX + client.font.width(line) + 3, y + 10, 0xA0101010);
                graphics.text(client.font, line, config.hudX, y, 0xFFFFFFFF);
                y += 13;
            }
        });
    }

    private static KeyMapping key(String name, int code, KeyMapping.Category category) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.gallara." + name, code, category));
    }

    /**
     * Yields null while a screen is open or the crosshair is not on a block.
     */
    private static BlockPos aimed(Minecraft client) {
        return client.gui.screen() == null
                && client.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK
                ? hit.getBlockPos().immutable()
                : null;
    }

    public static void observeTarget() {
        Minecraft client = Minecraft.getInstance();
        var next = aimed(client);
        // A new world or aimed block throws away both analyses and the shown frame, since they
        // describe the old target.
        if (world != client.level || !Objects.equals(target, next)) {
            invalidate();
            world = client.level;
            target = next;
        }
        // Called on every pass so the approval tracks the same world and target and revokes on its
        // own switch.
        approval.observe(client.level, next);
    }

    public static void invalidate() {
        before = null;
        piston = null;
        approval.revoke();
        frame = PreviewFrame.EMPTY;
    }

    private static boolean usesChunk(Observation observation, int x, int z) {
        // An arithmetic shift by 4 gives the chunk coordinate, flooring negatives too: block x 17
        // gives chunk 1, block x -1 gives chunk -1.
        return observation.states().keySet().stream().anyMatch(p -> p.getX() >> 4 == x && p.getZ() >> 4 == z);
    }

    private static void chunkChanged(int x, int z) {
        if ((target != null && target.getX() >> 4 == x && target.getZ() >> 4 == z)
                || (before != null && usesChunk(before.observation(), x, z))
                || (piston != null && usesChunk(piston.observation(), x, z)))
            invalidate();
    }

    public static void changed(BlockPos pos) {
        // Runs first because the approval watches its own snapshot, which can include positions
        // the cached observations do not.
        approval.changed(pos);
        if ((before != null && before.observation().contains(pos))
                || (piston != null && piston.observation().contains(pos)))
            invalidate();
    }

    private static BeforeBreak.Result analyzeBreak(Minecraft client, BlockPos pos) {
        return BeforeBreak.analyze(new Observation(Observation.source(client.level)), pos);
    }

    private static void tick(Minecraft client) {
        observeTarget();

        boolean changed = false;
        // Each loop drains every click queued since the last tick; two presses in one tick flip
        // the setting back but still save and invalidate.
        while (togglePiston.consumeClick()) {
            config.pistonLens = !config.pistonLens;
            changed = true;
        }
        while (toggleBreak.consumeClick()) {
            config.beforeBreak = !config.beforeBreak;
            changed = true;
        }
        while (toggleProtection.consumeClick()) {
            config.protection = !config.protection;
            changed = true;
        }
        if (changed) {
            config.save();
            invalidate();
        }
        // Confirm presses are drained even when protection is off, so they do not pile up and fire
        // later.
        boolean wantsConfirmation = false;
        while (confirm.consumeClick())
            wantsConfirmation = true;

        // Only the frame is cleared here; cached results stay until observeTarget or invalidate
        // drops them.
        if (client.level == null || target == null || client.player == null) {
            frame = PreviewFrame.EMPTY;
            return;
        }

        if (config.beforeBreak) {
            // The approval is revoked before reanalysis because it belongs to the states seen by
            // the old result.
            if (before == null || !before.known() || !before.observation().unchanged()) {
                approval.revoke();
                before = analyzeBreak(client, target);
            }
            if (wantsConfirmation && config.protection) {
                // Confirmation always reanalyzes, so the stored snapshot matches the world at the
                // moment of the key press.
                before = analyzeBreak(client, target);
                approval.confirm(before);
            }
        } else {
            before = null;
            approval.revoke();
        }

        // The piston lens runs only while the inspect key is held; releasing it drops the result.
        if (config.pistonLens && inspect.isDown()) {
            WorldBorder border = client.level.getWorldBorder();
            if (piston == null
                    || piston.status() == PistonLens.Status.UNKNOWN
                    || !piston.observation().unchanged()
                    || borderSize != border.getSize()
                    || borderX != border.getCenterX()
                    || borderZ != border.getCenterZ()) {
                piston = PistonLens.analyze(client.level, new Observation(Observation.source(client.level)), target);
                borderSize = border.getSize();
                borderX = border.getCenterX();
                borderZ = border.getCenterZ();
            }
        } else {
            piston = null;
        }

        prepareFrame();
    }

    /**
     * Returns true when the caller should cancel the break. The position is analyzed afresh every
     * time, since it may not be the aimed block. Example: with protection on, the aimed block
     * confirmed earlier and nothing changed, permits is true, so the break goes ahead; if a
     * watched block changed, permits fails, revokes, and the break is blocked.
     */
    public static boolean blockBreak(BlockPos pos) {
        if (config == null || !config.beforeBreak || !config.protection)
            return false;
        Minecraft client = Minecraft.getInstance();
        observeTarget();
        if (client.level == null || client.player == null)
            return false;

        BeforeBreak.Result fresh = analyzeBreak(client, pos);
        // An approval is tied to the aimed block, so breaking any other block cannot use it.
        if (!Objects.equals(target, pos))
            approval.revoke();
        if (Objects.equals(target, pos))
            before = fresh;
        // A break that affects nothing else is never blocked, confirmed or not.
        boolean blocked = !fresh.affected().isEmpty() && !approval.permits(fresh);
        if (blocked)
            prepareFrame();
        return blocked;
    }

    private static String tr(String key, Object... args) {
        return Component.translatable("gallara." + key, args).getString();
    }

    private static void prepareFrame() {
        List<PreviewFrame.Box> boxes = new ArrayList<>();
        List<PreviewFrame.Arrow> arrows = new ArrayList<>();
        List<String> lines = new ArrayList<>();

        if (before != null) {
            boxes.add(new PreviewFrame.Box(before.target(), Config.color(config.target), tr("target")));
            for (BlockPos p : before.affected())
                boxes.add(new PreviewFrame.Box(p, Config.color(config.danger), tr("attachment")));
            // Picks "none" when nothing is affected and the result is known, "unknown" when
            // nothing is found but the result is not known, and otherwise "affected" with the
            // count.
            lines.add(tr(before.affected().isEmpty() ? before.known() ? "none" : "unknown"
                    : "affected", before.affected().size()));
            if (!before.known() && !before.affected().isEmpty())
                lines.add(tr("unknown"));
            if (config.protection)
                lines.add(approval.permits(before) ? tr("confirmed")
                        : tr("guard", confirm.getTranslatedKeyMessage().getString()));
        }

        if (piston != null && piston.status() != PistonLens.Status.NOT_PISTON) {
            lines.add(tr("piston." + piston.status().name().toLowerCase(Locale.ROOT)));
            for (BlockPos p : piston.moved()) {
                boolean attached = piston.attached().contains(p);
                boxes.add(new PreviewFrame.Box(p, Config.color(attached ? config.attached : config.moved),
                        tr(attached ? "attached" : "move")));
                // The destination is one block further in the push direction, and the arrow runs
                // between the two block centers.
                BlockPos to = p.relative(piston.direction());
                boxes.add(new PreviewFrame.Box(to, Config.color(config.destination), tr("destination")));
                arrows.add(new PreviewFrame.Arrow(Vec3.atCenterOf(p), Vec3.atCenterOf(to),
                        Config.color(config.destination)));
            }
            for (BlockPos p : piston.destroyed())
                boxes.add(new PreviewFrame.Box(p, Config.color(config.destroyed), tr("destroy")));
            if (piston.obstruction() != null)
                boxes.add(new PreviewFrame.Box(piston.obstruction(), Config.color(config.danger), tr("obstruction")));
        }

        // The closing line is added only when some other line is shown.
        if (!lines.isEmpty())
            lines.add(tr("local"));
        frame = new PreviewFrame(boxes, arrows, lines);
    }
}
