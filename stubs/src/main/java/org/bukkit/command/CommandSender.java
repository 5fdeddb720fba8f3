// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Server;

/** Anyone who can run commands and be sent messages (adventure's Audience for components). */
public interface CommandSender extends Audience {
    String getName();

    /** Sends legacy text ('§' colour codes). */
    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();

    Server getServer();
}
