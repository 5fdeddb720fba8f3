// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extension.factory.MaskFactory;
import com.sk89q.worldedit.extension.factory.PatternFactory;
import com.sk89q.worldedit.extension.platform.PlatformManager;
import com.sk89q.worldedit.session.SessionManager;

/** The one WorldEdit of the server, holding the sessions, the command handler and the parsers. */
public final class WorldEdit {

    private static final WorldEdit instance = new WorldEdit();

    private final SessionManager sessionManager = new SessionManager();
    private final PlatformManager platformManager = new PlatformManager();
    /**
     * These keep their field defaults; WorldEdit's configuration is read from the platform's
     * config file.
     */
    private final LocalConfiguration configuration = new LocalConfiguration() { };
    private final PatternFactory patternFactory = new PatternFactory();
    private final MaskFactory maskFactory = new MaskFactory();

    private WorldEdit() {
    }

    public static WorldEdit getInstance() {
        return instance;
    }

    public PlatformManager getPlatformManager() {
        return platformManager;
    }

    public MaskFactory getMaskFactory() {
        return maskFactory;
    }

    public PatternFactory getPatternFactory() {
        return patternFactory;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public LocalConfiguration getConfiguration() {
        return configuration;
    }
}
