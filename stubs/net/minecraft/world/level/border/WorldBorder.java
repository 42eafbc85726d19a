// Stand-in for the game's WorldBorder: a square of a size around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double size = 59999968;
    private double centerX;
    private double centerZ;

    public double getSize() { return size; }
    public double getCenterX() { return centerX; }
    public double getCenterZ() { return centerZ; }

    public void setSize(double size) { this.size = size; }

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    /** Whether the whole block lies inside the border. */
    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() >= centerX - size / 2 && pos.getX() + 1 <= centerX + size / 2
                && pos.getZ() >= centerZ - size / 2 && pos.getZ() + 1 <= centerZ + size / 2;
    }
}
