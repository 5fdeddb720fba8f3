// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.command.brigadier;

/** How Commands.registerWithFlags registers a command. */
public enum CommandRegistrationFlag {
    /** Register each alias as a copy of the command's node instead of a redirect to it. */
    FLATTEN_ALIASES
}
