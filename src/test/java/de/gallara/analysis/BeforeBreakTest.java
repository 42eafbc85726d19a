/*
 * Runs BeforeBreak.analyze on small levels built by Host.world. It checks which supported blocks
 * are predicted to break with the target and whether the prediction is marked known.
 */
package de.gallara.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gallara.Host;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class BeforeBreakTest {
    private static BeforeBreak.Result breakAt(int x, int y, int z, String... blocks) {
        return BeforeBreak.analyze(new Observation(Observation.source(Host.world(blocks))), new BlockPos(x, y, z));
    }

    @Test
    void anAscendingRailFallsOnlyWithItsRaisedSide() {
        // The rail sits on the stone at 0 64 0. Ascending east raises it toward 1 65 0, so
        // breaking that stone takes the rail, while ascending west raises it away from that stone.
        String[] world = { "0 64 0 stone", "1 65 0 stone", "0 65 0 rail shape=ascending_east" };
        assertEquals(List.of(new BlockPos(0, 65, 0)), breakAt(1, 65, 0, world).affected());
        world[2] = "0 65 0 rail shape=ascending_west";
        assertEquals(List.of(), breakAt(1, 65, 0, world).affected());
    }

    @Test
    void scaffoldingFallsWithTheSupportOfItsWholeComponent() {
        var result = breakAt(0, 63, 0, "0 63 0 stone", "0 64 0 scaffolding distance=0", "1 64 0 scaffolding distance=1");
        // The stone holds scaffolding of distance 0 above it and distance 1 beside that. Without
        // the stone neither has support, so both fall, and the result stays known.
        assertEquals(List.of(new BlockPos(0, 64, 0), new BlockPos(1, 64, 0)), result.affected());
        assertTrue(result.known());
        // A component whose stored distances are not what they would be now cannot be predicted.
        assertFalse(breakAt(0, 63, 0, "0 63 0 stone", "0 64 0 scaffolding distance=2").known());
    }

    @Test
    void aChainOfSugarCaneFallsWithTheBlockUnderIt() {
        // Each cane stands on the one below it, so breaking the dirt takes all three, listed from
        // the bottom up.
        var result = breakAt(0, 64, 0, "0 64 0 dirt", "0 65 0 sugar_cane", "0 66 0 sugar_cane", "0 67 0 sugar_cane");
        assertEquals(List.of(new BlockPos(0, 65, 0), new BlockPos(0, 66, 0), new BlockPos(0, 67, 0)), result.affected());
    }

    @Test
    void aBlockThatCouldNotStayAnywayIsNotBlamed() {
        // The torch at 0 65 0 has air under it, so breaking the stone beside it does not list the
        // torch, and the result is still known.
        var result = breakAt(1, 65, 0, "1 65 0 stone", "0 65 0 torch");
        assertEquals(List.of(), result.affected());
        assertTrue(result.known());
    }

    @Test
    void anUnloadedNeighbourMakesTheResultUnknown() {
        // x = 16 lies in chunk 1 0, which the host's level does not load.
        var result = breakAt(15, 64, 0, "15 64 0 stone", "15 65 0 torch");
        // The torch is still predicted to fall; the read at x 16 is what makes the result unknown.
        assertEquals(List.of(new BlockPos(15, 65, 0)), result.affected());
        assertFalse(result.known());
    }
}
