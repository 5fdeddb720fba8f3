// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.resources;

/** A namespaced id; cloud builds one for each Minecraft argument type it asks ArgumentTypes about. */
public final class ResourceLocation {
    /** ArgumentTypes knows no ids, so nothing reads the parts. */
    public ResourceLocation(String namespace, String path) {
    }
}
