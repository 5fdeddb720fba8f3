// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.extension.platform.Actor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Keeps one session per player UUID, so a wrapped actor shares its player's session. */
public class SessionManager {

    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public synchronized LocalSession get(SessionOwner owner) {
        // Keyed by Actor UUID here; WorldEdit keys by getSessionKey().
        return sessions.computeIfAbsent(((Actor) owner).getUniqueId(), uuid -> new LocalSession());
    }
}
