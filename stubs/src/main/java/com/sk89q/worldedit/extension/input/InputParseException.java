// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.input;

import com.sk89q.worldedit.WorldEditException;

/** The input (a pattern, mask, number, ...) could not be read. */
public class InputParseException extends WorldEditException {

    public InputParseException(String message) {
        super(message);
    }
}
