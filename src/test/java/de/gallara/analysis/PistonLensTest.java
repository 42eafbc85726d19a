/*
 * Checks PistonLens.analyze on levels with a piston at 0 64 0. It covers the status for pistons it
 * can and cannot preview, the blocks a push moves, which of them are only stuck on, and the block
 * that obstructs the push.
 */
package de.gallara.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.gallara.Host;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class PistonLensTest {
    private static final BlockPos PISTON = new BlockPos(0, 64, 0);

    private static PistonLens.Result inspect(String... blocks) {
        Level level = Host.world(blocks);
        return PistonLens.analyze(level, new Observation(Observation.source(level)), PISTON);
    }

    @Test
    void aBlockStuckToSlimeMovesAsAnAttachedBlock() {
        // The slime above the piston carries the dirt on top of it and the stone beside it. The
        // stone counts as attached, and the honey block beside the slime is not moved.
        var result = inspect("0 64 0 sticky_piston facing=up", "0 65 0 slime_block", "0 66 0 dirt", "1 65 0 stone", "0 65 1 honey_block");
        assertEquals(PistonLens.Status.POSSIBLE, result.status());
        assertEquals(List.of(new BlockPos(0, 65, 0), new BlockPos(0, 66, 0), new BlockPos(1, 65, 0)), result.moved());
        assertEquals(Set.of(new BlockPos(1, 65, 0)), result.attached());
    }

    @Test
    void anImmovableBlockInTheWayIsTheObstruction() {
        // The stone at x 1 could move, but the obsidian behind it at x 2 cannot, so the obsidian
        // is named as the obstruction.
        var result = inspect("0 64 0 piston facing=east", "1 64 0 stone", "2 64 0 obsidian");
        assertEquals(PistonLens.Status.OBSTACLE, result.status());
        assertEquals(new BlockPos(2, 64, 0), result.obstruction());
    }

    @Test
    void thirteenBlocksArePastTheLimit() {
        // Thirteen stones from x 1 to 13 give LIMIT; with x 13 turned to air, twelve remain and
        // the push is possible.
        String[] blocks = new String[14];
        blocks[0] = "0 64 0 piston facing=east";
        for (int x = 1; x <= 13; x++)
            blocks[x] = x + " 64 0 stone";
        assertEquals(PistonLens.Status.LIMIT, inspect(blocks).status());
        blocks[13] = "13 64 0 air";
        assertEquals(PistonLens.Status.POSSIBLE, inspect(blocks).status());
    }

    @Test
    void extendedMovingAndNonPistonsAreNotPreviewed() {
        // An extended piston and a moving piston are UNSUPPORTED, while a block that is not a
        // piston is NOT_PISTON.
        assertEquals(PistonLens.Status.UNSUPPORTED, inspect("0 64 0 piston extended=true").status());
        assertEquals(PistonLens.Status.UNSUPPORTED, inspect("0 64 0 moving_piston").status());
        assertEquals(PistonLens.Status.NOT_PISTON, inspect("0 64 0 stone").status());
    }
}
