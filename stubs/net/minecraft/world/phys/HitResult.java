// Stand-in for the game's HitResult: what the player looks at; a plain HitResult is a miss.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type { MISS, BLOCK }

    private final Type type;

    public HitResult(Type type) { this.type = type; }

    public Type getType() { return type; }
}
