// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;

/** Minecraft's own command source; cloud looks up its getter of the server. */
public class CommandSourceStack {
    /** The server the command runs on: the stand-in server is not a Minecraft server. */
    public MinecraftServer getServer() {
        // Always throws here, unlike Minecraft's, which returns the running server.
        throw new UnsupportedOperationException("The stand-in server has no Minecraft server");
    }
}
