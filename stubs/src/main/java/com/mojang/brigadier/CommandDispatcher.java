// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.RootCommandNode;

/** Holds the command tree; the stand-in server parses and runs it itself (StandInCommands). */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }
}
