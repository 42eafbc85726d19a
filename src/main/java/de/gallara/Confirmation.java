/*
 * Remembers that the user approved breaking the aimed block in its current surroundings. Callers
 * report the current world and target through observe and edited positions through changed;
 * confirm snapshots the block states and light of a break analysis, and permits answers true only
 * while a later analysis of the same target sees exactly that snapshot. Any change of world,
 * target or watched block drops the approval.
 */
package de.gallara;

import de.gallara.analysis.BeforeBreak;
import de.gallara.analysis.Observation;

import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class Confirmation {
    private Object world;
    private BlockPos target;
    private Map<BlockPos, BlockState> confirmed;
    private Map<Observation.LightRead, Integer> light;

    public void observe(Object nextWorld, BlockPos nextTarget) {
        // The world is compared by identity, so a new level object revokes even if it looks the
        // same.
        if (world != nextWorld || !Objects.equals(target, nextTarget))
            revoke();
        world = nextWorld;
        target = nextTarget == null ? null : nextTarget.immutable();
    }

    public void revoke() {
        confirmed = null;
        light = null;
    }

    public void changed(BlockPos pos) {
        if (confirmed != null && confirmed.containsKey(pos))
            revoke();
    }

    /**
     * Only a known analysis of the current target that would affect at least one other block is
     * stored; other results leave any earlier approval as it is.
     */
    public void confirm(BeforeBreak.Result result) {
        if (world != null && Objects.equals(target, result.target()) && result.known()
                && !result.affected().isEmpty()) {
            confirmed = result.observation().states();
            light = result.observation().light();
        }
    }

    public boolean permits(BeforeBreak.Result result) {
        if (confirmed == null || !Objects.equals(target, result.target()) || !result.known())
            return false;
        // A mismatch revokes the approval, so returning to the old state later still needs a fresh
        // confirmation.
        if (!confirmed.equals(result.observation().states()) || !Objects.equals(light, result.observation().light())) {
            revoke();
            return false;
        }
        return true;
    }
}
