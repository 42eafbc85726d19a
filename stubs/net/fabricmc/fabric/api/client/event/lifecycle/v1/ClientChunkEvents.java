// Stand-in for Fabric API's ClientChunkEvents: a chunk loaded into or unloaded from the client's level.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ClientChunkEvents {
    public static final Event<Load> CHUNK_LOAD = new Event<>(listeners -> (level, chunk) -> listeners.forEach(l -> l.onChunkLoad(level, chunk)));
    public static final Event<Unload> CHUNK_UNLOAD = new Event<>(listeners -> (level, chunk) -> listeners.forEach(l -> l.onChunkUnload(level, chunk)));

    public interface Load {
        void onChunkLoad(Level level, LevelChunk chunk);
    }

    public interface Unload {
        void onChunkUnload(Level level, LevelChunk chunk);
    }
}
