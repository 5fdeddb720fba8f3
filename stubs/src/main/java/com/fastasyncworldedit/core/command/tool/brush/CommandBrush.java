// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.command.tool.brush;

import com.sk89q.worldedit.command.tool.brush.Brush;

/** Runs commands where it is used (//br command). */
public class CommandBrush implements Brush {

    private final String command;
    private final boolean print;

    public CommandBrush(String command, boolean print) {
        this.command = command;
        this.print = print;
    }

    @Override
    public String toString() {
        return "CommandBrush{command=" + command + ", print=" + print + "}";
    }
}
