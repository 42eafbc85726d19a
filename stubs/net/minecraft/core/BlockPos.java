// Stand-in for the game's BlockPos: an immutable block position compared by value.
package net.minecraft.core;

public final class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos relative(Direction direction, int steps) {
        return new BlockPos(x + direction.getStepX() * steps, y + direction.getStepY() * steps, z + direction.getStepZ() * steps);
    }

    public BlockPos relative(Direction direction) { return relative(direction, 1); }
    public BlockPos below() { return relative(Direction.DOWN); }
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos west() { return relative(Direction.WEST); }
    public BlockPos east() { return relative(Direction.EAST); }

    /** Every position of the stand-in is immutable already. */
    public BlockPos immutable() { return this; }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Prints the three coordinates separated by spaces, unlike the game's BlockPos, whose text
     * names each coordinate.
     */
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
