// Stand-in for the game's MultiPlayerGameMode: a block that the player starts to break is gone at once.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Gives whether a block was removed from the client's level. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        return minecraft.level.setBlock(pos, minecraft.level.getBlockState(pos).getFluidState().createLegacyBlock()) != null;
    }

    public boolean continueDestroyBlock(BlockPos pos, Direction face) { return startDestroyBlock(pos, face); }
}
