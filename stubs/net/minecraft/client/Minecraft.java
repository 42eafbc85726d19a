// Stand-in for the game's client: the state the mod reads, set by the stand-in's host.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public HitResult hitResult;
    public Level level;
    /** The stand-in has no entities; any object stands for the player. */
    public Object player;
    public MultiPlayerGameMode gameMode;

    public static Minecraft getInstance() { return INSTANCE; }

    /** The stand-in has no camera: its host sets hitResult itself, so picking leaves it as it is. */
    public void pick(float partialTicks) {
    }
}
