// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.server;

/** Minecraft's server; cloud looks for the command source's getter of it. */
public abstract class MinecraftServer {
}
