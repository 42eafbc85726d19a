// Stand-in for Fabric API's KeyMappingHelper: the stand-in's key actions register themselves.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping key) { return key; }
}
