// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit;

/** Base of WorldEdit's errors; unchecked, so callers need not declare it. */
public abstract class WorldEditException extends RuntimeException {

    /**
     * WorldEdit's own WorldEditException extends Exception, so it is checked there.
     */
    protected WorldEditException(String message) {
        super(message);
    }
}
