// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.platform;

/** Holds the command handler. */
public class PlatformManager {

    private final PlatformCommandManager platformCommandManager = new PlatformCommandManager();

    public PlatformCommandManager getPlatformCommandManager() {
        return platformCommandManager;
    }
}
