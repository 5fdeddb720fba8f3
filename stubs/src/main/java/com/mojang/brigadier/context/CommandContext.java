// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

/**
 * The result of parsing one command: who runs it, the whole input and the nodes it went
 * through. cloud reads the nodes by reflection on this class's own {@code getNodes}.
 */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final List<ParsedCommandNode<S>> nodes;
    private final CommandContext<S> child;

    /**
     * Brigadier's constructor. The parsed argument values, command, root, range, modifier and
     * fork flag are not kept: nobody here reads them (cloud re-parses the input itself).
     */
    public CommandContext(S source, String input, Map<String, ?> arguments, Command<S> command,
                          CommandNode<S> rootNode, List<ParsedCommandNode<S>> nodes, StringRange range,
                          CommandContext<S> child, RedirectModifier<S> modifier, boolean forks) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.child = child;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    /** The innermost context, past every redirect. */
    public CommandContext<S> getLastChild() {
        CommandContext<S> result = this;
        while (result.child != null) {
            result = result.child;
        }
        return result;
    }
}
