// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit;

import java.util.UUID;

/** A world of the server. */
public interface World {
    String getName();

    NamespacedKey getKey();

    UUID getUID();
}
