/*
 * Reads the mod's settings from gallara.json in the Fabric config directory and keeps them as
 * public fields that other classes read and change directly. On load, a missing file is replaced
 * by a saved default instance, while a file that cannot be read or fails validation is logged and
 * left on disk, and defaults are used for the session. Colors are stored as eight-digit hex
 * strings and turned into packed ints by color each time they are needed.
 */
package de.gallara;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

public final class Config {

    public boolean pistonLens = true;
    public boolean beforeBreak = true;
    public boolean protection = false;

    public String moved = "D040E060";
    public String destination = "8050A0FF";
    public String destroyed = "E0FFA030";
    public String danger = "E0FF4040";
    public String target = "E0FFFFFF";
    public String attached = "E0C070FF";

    /**
     * Accepted only from 0.5 to 8 inclusive by validate; anything else, NaN included, rejects the
     * whole file.
     */
    public float lineWidth = 2.5f;

    /**
     * Negative HUD offsets are raised to 0 by validate rather than rejected.
     */
    public int hudX = 8;
    public int hudY = 8;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("gallara.json");
    }

    public static Config load() {
        if (Files.exists(path())) {
            try (Reader reader = Files.newBufferedReader(path())) {
                Config c = GSON.fromJson(reader, Config.class);
                // Gson returns null for an empty file, so that case skips this branch and falls
                // through to writing a fresh default config over the file.
                if (c != null) {
                    c.validate();
                    return c;
                }
            } catch (IOException | RuntimeException ex) {
                LoggerFactory.getLogger("GallaRa").warn("Cannot read gallara.json; using defaults", ex);
                // The user's file stays as it is, so the other settings in it are not lost.
                return new Config();
            }
        }
        Config config = new Config();
        config.save();
        return config;
    }

    /**
     * A bad color or line width throws IllegalArgumentException, which load catches as a
     * RuntimeException and answers with defaults.
     */
    private void validate() {
        for (String c : new String[] { moved, destination, destroyed, danger, target, attached })
            color(c);
        if (!Float.isFinite(lineWidth) || lineWidth < 0.5F || lineWidth > 8F)
            throw new IllegalArgumentException("lineWidth must be 0.5..8");
        hudX = Math.max(0, hudX);
        hudY = Math.max(0, hudY);
    }

    /**
     * The string is parsed as a long and then cast, so an alpha byte of 80 hex or more wraps to a
     * negative int with the same bits instead of overflowing an int parse.
     */
    public static int color(String value) {
        if (value == null || !value.matches("[0-9a-fA-F]{8}"))
            throw new IllegalArgumentException("Expected AARRGGBB color");
        return (int) Long.parseLong(value, 16);
    }

    public void save() {
        try {
            // Creates the config directory first so the write does not fail on a fresh install;
            // failures are only logged.
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(this));
        } catch (IOException ex) {
            LoggerFactory.getLogger("GallaRa").warn("Cannot save gallara.json", ex);
        }
    }
}
