// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.registrar.Registrar;

import java.util.Collection;
import java.util.Set;

/** The registrar of the COMMANDS lifecycle event: plug-ins add their Brigadier commands through it. */
public interface Commands extends Registrar {
    CommandDispatcher<CommandSourceStack> getDispatcher();

    /**
     * Registers the node under its own name and the aliases, each also prefixed with the
     * plug-in's namespace; a plain label another command already holds is left to it.
     *
     * @return the labels registered
     */
    Set<String> registerWithFlags(PluginMeta pluginMeta, LiteralCommandNode<CommandSourceStack> node,
                                  String description, Collection<String> aliases,
                                  Set<CommandRegistrationFlag> flags);
}
