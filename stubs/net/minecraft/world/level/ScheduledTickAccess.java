// Stand-in for the game's ScheduledTickAccess: the stand-in's block rules schedule no ticks.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
