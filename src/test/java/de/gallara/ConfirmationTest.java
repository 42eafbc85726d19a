/*
 * Checks when a Confirmation permits a later break of a BeforeBreak result. The confirmed result
 * must be complete and affect at least one block. The world and target observed after it was
 * confirmed must be the ones it was confirmed for.
 */
package de.gallara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gallara.analysis.BeforeBreak;
import de.gallara.analysis.Observation;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ConfirmationTest {
    private static final BlockPos TARGET = new BlockPos(0, 64, 0);
    private static final Object WORLD = new Object();

    private static BeforeBreak.Result result(List<BlockPos> affected, boolean known) {
        return new BeforeBreak.Result(TARGET, affected, known, new Observation(Observation.source(Host.world())));
    }

    /**
     * Observes WORLD and TARGET, confirms the given result, then observes the world and target
     * under test. It then asks whether a fresh complete result with one affected block is
     * permitted.
     */
    private static boolean confirmed(BeforeBreak.Result result, Object world, BlockPos target) {
        Confirmation confirmation = new Confirmation();
        confirmation.observe(WORLD, TARGET);
        confirmation.confirm(result);
        confirmation.observe(world, target);
        return confirmation.permits(result(List.of(new BlockPos(0, 65, 0)), true));
    }

    @Test
    void onlyACompleteResultThatAffectsSomethingIsConfirmedForItsWorldAndTarget() {
        List<BlockPos> torch = List.of(new BlockPos(0, 65, 0));
        assertTrue(confirmed(result(torch, true), WORLD, TARGET));
        assertFalse(confirmed(result(torch, false), WORLD, TARGET));
        assertFalse(confirmed(result(List.of(), true), WORLD, TARGET));
        // TARGET.below() is another target and a new Object() another world, so each loses the
        // confirmation.
        assertFalse(confirmed(result(torch, true), WORLD, TARGET.below()));
        assertFalse(confirmed(result(torch, true), new Object(), TARGET));
    }
}
