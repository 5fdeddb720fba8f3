// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/** Who runs a Brigadier command: the sender, and the entity it runs as (null for the console). */
public interface CommandSourceStack {
    CommandSender getSender();

    Entity getExecutor();
}
