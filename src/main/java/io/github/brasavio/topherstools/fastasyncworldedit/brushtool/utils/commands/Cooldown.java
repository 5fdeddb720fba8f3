/*
 * Tracks per-player command cooldowns: each instance maps a player UUID to the epoch-millisecond
 * time their wait ends, and adds itself to a shared static list when built. Commands call
 * needsToWait first and call placeCooldown only when it returns false. refreshAllCooldowns empties
 * the list and has each command class build a fresh instance from config, so old maps and their
 * pending waits are dropped. removePlayerFromAllCooldowns walks the same list to forget one
 * player.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btclearall.BTClearAll;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btget.BTGet;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro.BTMacro;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btreturnall.BTReturnAll;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btshout.BTShout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ClassCanBeRecord")
public class Cooldown {

    /**
     * Holds every Cooldown built since the last refresh, because the constructor appends to it;
     * removePlayerFromAllCooldowns reaches only the instances listed here.
     */
    public static List<Cooldown> ALL_COOLDOWNS = new ArrayList<>();
    private final Map<UUID, Long> uuidToExpirationMap;
    private final long cooldownTimeMs;

    public Cooldown(final long cooldownTimeMs) {
        this.cooldownTimeMs = cooldownTimeMs;
        this.uuidToExpirationMap = new ConcurrentHashMap<>();
        ALL_COOLDOWNS.add(this);
    }

    public static void refreshAllCooldowns() {

        //Refresh list, then all Cooldowns will come from a classes who refresh their own cooldown configuration.
        ALL_COOLDOWNS.clear();

        BTClearAll.refreshCooldownConfig();
        BTGet.refreshCooldownConfig();
        BTMacro.refreshCooldownConfig();
        BTReturnAll.refreshCooldownConfig();
        BTShout.refreshCooldownConfig();

    }

    public static void removePlayerFromAllCooldowns(@NotNull final UUID uuid) {
        for (final Cooldown cooldown : ALL_COOLDOWNS) {
            cooldown.uuidToExpirationMap.remove(uuid);
        }
    }

    public boolean needsToWait(@NotNull final Player player) {
        final Long expirationTime = this.uuidToExpirationMap.get(player.getUniqueId());

        if (expirationTime == null) {
            return false;
        }

        final long timeLeftMs = expirationTime - System.currentTimeMillis();

        if (timeLeftMs > 0) {
            // Rounds up to whole seconds, so a wait never shows as 0: 1500 ms left gives (1500 +
            // 999) / 1000 = 2, and 1 ms gives 1.
            final long secondsLeft = (timeLeftMs + 999) / 1000;

            player.sendMessage(LegacyComponentSerializer.legacyAmpersand().deserialize("&cPlease wait &e" + secondsLeft + " second(s) &cbefore using this command again!"));
            return true;
        }
        // The expired entry is removed here, so the map does not keep it and the next call finds
        // null.
        this.uuidToExpirationMap.remove(player.getUniqueId());
        return false;
    }

    public void placeCooldown(@NotNull final Player player) {
        // A cooldownTimeMs of zero or less gives an expiry that has already passed, so the next
        // needsToWait returns false.
        this.uuidToExpirationMap.put(player.getUniqueId(), System.currentTimeMillis() + cooldownTimeMs);
    }
}
