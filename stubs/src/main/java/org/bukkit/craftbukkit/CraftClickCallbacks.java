// Stand-in host (not Paper): the stand-in server's provider for adventure's ClickEvent.callback, found as a Java service.
package org.bukkit.craftbukkit;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

/**
 * Keeps each callback under a random id with its remaining uses and expiry, and turns it into a
 * click that runs the command {@code /paper:callback <id>}; the server runs the callback when a
 * player runs that command.
 */
public final class CraftClickCallbacks implements ClickCallback.Provider {
    /** The command prefix (without '/') of a callback click. */
    public static final String COMMAND = "paper:callback ";

    /** Static because adventure creates the provider once per JVM, while servers may come and go. */
    private static final Map<UUID, Entry> CALLBACKS = new ConcurrentHashMap<>();

    private static final class Entry {
        private final ClickCallback<Audience> callback;
        private final Instant expiry;
        private int usesLeft;

        Entry(ClickCallback<Audience> callback, Instant expiry, int uses) {
            this.callback = callback;
            this.expiry = expiry;
            this.usesLeft = uses;
        }

        /** Takes one use; false when expired or used up. UNLIMITED_USES (negative) never runs out. */
        synchronized boolean use() {
            if (Instant.now().isAfter(expiry) || usesLeft == 0) {
                return false;
            }
            if (usesLeft > 0) {
                usesLeft--;
            }
            return true;
        }
    }

    @Override
    public ClickEvent create(ClickCallback<Audience> callback, ClickCallback.Options options) {
        final UUID id = UUID.randomUUID();
        CALLBACKS.put(id, new Entry(callback, Instant.now().plus(options.lifetime()), options.uses()));
        return ClickEvent.runCommand("/" + COMMAND + id);
    }

    /**
     * Runs the callback with the clicker as its audience.
     *
     * @return false when the id is unknown, expired or used up
     */
    public static boolean run(String id, Audience clicker) {
        final Entry entry;
        try {
            entry = CALLBACKS.get(UUID.fromString(id.trim()));
        } catch (IllegalArgumentException notAnId) {
            return false;
        }
        if (entry == null || !entry.use()) {
            return false;
        }
        entry.callback.accept(clicker);
        return true;
    }

    /** Forgets every callback, for a new server start. */
    public static void reset() {
        CALLBACKS.clear();
    }
}
