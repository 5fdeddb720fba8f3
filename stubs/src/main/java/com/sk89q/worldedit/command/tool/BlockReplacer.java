// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.function.pattern.Pattern;

/** Replaces the clicked block with a pattern (//tool repl). */
public class BlockReplacer implements Tool {

    private final Pattern pattern;

    public BlockReplacer(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return "BlockReplacer{" + pattern + "}";
    }
}
