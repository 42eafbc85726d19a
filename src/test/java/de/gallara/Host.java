package de.gallara;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.level.Level;

/** Runs the mod in the stand-in's host, which joins it as the game does. */
public final class Host {
    public static final Path CONFIG = Path.of("config", "gallara.json");
    private static String startConfig;

    /** Starts the mod once, with no config file before it, and gives the file that the start left. */
    public static synchronized String start() throws Exception {
        if (startConfig == null) {
            Files.deleteIfExists(CONFIG);
            Main.start();
            startConfig = Files.readString(CONFIG);
        }
        return startConfig;
    }

    public static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands)
            out.append(Main.run(command));
        return out.toString();
    }

    /** A new level holding the blocks, each given as "X Y Z BLOCK [PROPERTY=VALUE ...]". */
    public static Level world(String... blocks) {
        run("world");
        for (String block : blocks)
            run("set " + block);
        return Minecraft.getInstance().level;
    }
}
