// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.event.platform;

import com.sk89q.worldedit.extension.platform.Actor;

/** A command line (without leading slashes) run by an actor. */
public class CommandEvent {

    private final Actor actor;
    private final String arguments;

    public CommandEvent(Actor actor, String arguments) {
        this.actor = actor;
        this.arguments = arguments;
    }

    public Actor getActor() {
        return actor;
    }

    public String getArguments() {
        return arguments;
    }
}
