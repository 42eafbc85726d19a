/*
 * Builds read-only LevelReader views as dynamic proxies, where block lookups check a replacement
 * map first and otherwise fall back to the Observation's reads of the real world. Fluid lookups
 * are derived from the block state the proxy returns, so any replaced cell also changes the fluid
 * seen there. Only a small set of methods is answered directly, default interface methods run
 * against the proxy itself, and everything else throws Unavailable. NO_TICKS is a matching
 * scheduled-tick sink.
 */
package de.gallara.analysis;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds read-only worlds by observing the real current world
 * and replacing selected cells with replacement states.
 */
public final class VirtualView {
    private VirtualView() {}

    /** Base view, optionally with the block at {@code removed} replaced by its fluid (or air). */
    public static LevelReader create(Observation reads, BlockPos removed) {
        // The replacement state is computed once, when the view is created, from the observed
        // state at that moment, so later changes at that position are not reflected in this view.
        return overlay(reads, removed == null ? Map.of() : Map.of(removed, reads.read(removed).getFluidState().createLegacyBlock()));
    }

    /** Read-only proxy view: replacements win over observed states; unsupported calls throw {@link Unavailable}. */
    public static LevelReader overlay(Observation reads, Map<BlockPos, BlockState> replacements) {
        // Dispatch is by method name alone, so every overload sharing a name lands in the same
        // branch; getHeight checks its arguments for that reason.
        return (LevelReader) Proxy.newProxyInstance(LevelReader.class.getClassLoader(), new Class[]{LevelReader.class}, (proxy, method, args) -> {
            return switch (method.getName()) {
                case "getBlockState" -> {
                    BlockPos pos = (BlockPos)args[0];
                    BlockState replacement = replacements.get(pos);
                    yield replacement != null ? replacement : reads.read(pos);
                }
                // This goes back through the proxy rather than to reads, so a replaced cell
                // reports its replacement's fluid.
                case "getFluidState" -> ((LevelReader)proxy).getBlockState((BlockPos)args[0]).getFluidState();
                case "getRawBrightness" -> reads.brightness((BlockPos)args[0], (int)args[1]);
                case "getMinY" -> reads.source().minY();
                case "getHeight" -> {
                    // Only the no-argument getHeight is answered; any overload taking arguments
                    // throws.
                    if (args == null || args.length == 0) {
                        yield reads.source().height();
                    }
                    throw new Unavailable();
                }
                case "isClientSide" -> true;
                case "toString" -> "GallaRa read-only view";
                default -> {
                    // Default methods run against this proxy, so helpers built on getBlockState
                    // also see the replacements.
                    if (method.isDefault()) {
                        yield InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    throw new Unavailable();
                }
            };
        });
    }

    /**
     * Calls to scheduleTick are silently dropped, and every other method throws Unavailable.
     */
    public static final ScheduledTickAccess NO_TICKS = (ScheduledTickAccess) Proxy.newProxyInstance(
            ScheduledTickAccess.class.getClassLoader(), new Class[]{ScheduledTickAccess.class},
            (proxy, method, args) -> {
                if (method.getName().equals("scheduleTick")) return null;
                throw new Unavailable();
            });
}
