/*
 * Checks that an Observation records at most 512 distinct positions, and that unchanged reports a
 * later change to a recorded block.
 */
package de.gallara.analysis;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gallara.Host;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ObservationTest {
    @Test
    void recordsAtMost512Positions() {
        Observation reads = new Observation(Observation.source(Host.world()));
        for (int i = 0; i < 512; i++)
            reads.read(new BlockPos(i % 16, 64 + i / 16, 0));
        // A 513th new position throws Unavailable, yet a position already recorded can still be
        // read.
        assertThrows(Unavailable.class, () -> reads.read(new BlockPos(0, 0, 1)));
        reads.read(new BlockPos(0, 64, 0));
    }

    @Test
    void noticesAChangeToARecordedBlock() {
        Observation reads = new Observation(Observation.source(Host.world("0 64 0 stone")));
        reads.read(new BlockPos(0, 64, 0));
        assertTrue(reads.unchanged());
        Host.run("set 0 64 0 dirt");
        assertFalse(reads.unchanged());
    }
}
