// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.event;

/** Something that happened on the server, delivered to listeners through the PluginManager. */
public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
