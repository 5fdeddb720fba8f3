package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout;

import io.github.brasavio.topherstools.TophersTools;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.sql.BTSQLExecutor;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class BTCacheManager {
    private static final BTSQLExecutor BT_SQL_EXECUTOR = new BTSQLExecutor("FAWE-BT-Utils/Local-SQLData", "Brush-Tool-Bindings");

    private static final Map<UUID, List<String>> UUID_TO_MATERIALS_MAP = new ConcurrentHashMap<>();

    private static final Map<String, UUID> USERNAME_TO_UUID_MAP = new ConcurrentHashMap<>();

    private static final List<String> AVAILABLE_MACROS = new CopyOnWriteArrayList<>();

    private static Map<String, BTLoadoutMacro> macroCache = null;

    public BTCacheManager() {
        // The macro cache is rebuilt synchronously so lookups work right away, while the database
        // and folder loads below happen later.
        refreshMacroCache();

        Scheduler.runSequentialAsync(() -> {
            // The table must exist before the maps are read from it.
            BT_SQL_EXECUTOR.initializeTable();

            // Each cache is cleared and then refilled, so readers may briefly see it empty while
            // the async task runs.
            UUID_TO_MATERIALS_MAP.clear();
            UUID_TO_MATERIALS_MAP.putAll(BT_SQL_EXECUTOR.getUUIDMaterialMap());

            USERNAME_TO_UUID_MAP.clear();
            USERNAME_TO_UUID_MAP.putAll(BT_SQL_EXECUTOR.getUsernameUUIDMap());

            AVAILABLE_MACROS.clear();
            AVAILABLE_MACROS.addAll(collectBTLoadoutMacrosInFolder());
        });
    }

    @NotNull
    public static BTSQLExecutor getBTSQLExecutor() {
        return BT_SQL_EXECUTOR;
    }

    /**
     * Gets all names of available macros in the CACHE, not the macros
     * in the macro folder.
     * @return An unmodifiable list of Macro names.
     */
    @NotNull
    public static List<String> getBTLoadoutMacroNamesInCache() {
        // These read-only views reflect later changes to the backing collections.
        return Collections.unmodifiableList(AVAILABLE_MACROS);
    }

    @NotNull
    public static Map<UUID, List<String>> getUUIDMaterialBindsInCache() {
        return Collections.unmodifiableMap(UUID_TO_MATERIALS_MAP);
    }

    /**
     * Empties a {@link Player}'s list of binded {@link Material}s in cache.
     * @param uuid Use {@link OfflinePlayer#getUniqueId()} to get it.
     */
    public static void emptyUUIDMaterialBindsInCache(UUID uuid) {
        if (uuid == null) return;

        // This stores an empty list rather than removing the key, unlike
        // removeUUIDMaterialBindFromCache.
        UUID_TO_MATERIALS_MAP.put(uuid, new ArrayList<>());
    }

    @NotNull
    public static Map<String, UUID> getUsernameUUIDMapInCache() {
        return Collections.unmodifiableMap(USERNAME_TO_UUID_MAP);
    }

    /**
     * Saves a player's ({@link UUID}, username) binding in cache only.
     * @param uuid Use {@link OfflinePlayer#getUniqueId()} to get it.
     * @param playerName Use {@link OfflinePlayer#getName()} to get it.
     */
    public static void addPlayerToCache(@NotNull UUID uuid, @NotNull String playerName) {
        USERNAME_TO_UUID_MAP.put(playerName, uuid);
    }

    /**
     * Adds a macro name to cache only.
     * <p>
     * Needs to be called when a macro is created in the macro folder
     * for availability.
     * @param macroName The macro's name.
     */
    public static void addBTLoadoutMacroNameToCache(@NotNull String macroName) {
        // Checking and then adding are two separate steps, so concurrent callers can still add the
        // same name twice.
        if (!AVAILABLE_MACROS.contains(macroName)) AVAILABLE_MACROS.add(macroName);
    }

    /**
     * Removes a macro name from cache only.
     * <p>
     * Needs to be called when a macro is deleted in the macro folder
     * for synchronization.
     * @param macroName The macro's name.
     */
    public static void removeBTLoadoutMacroNameFromCache(@NotNull String macroName) {
        AVAILABLE_MACROS.remove(macroName);
    }

    /**
     * Adds a player's {@link Material} bind in cache only.
     * @param uuid Use {@link OfflinePlayer#getUniqueId()} to get it.
     * @param material Use {@link Material#name()} to get it.
     */
    public static void addUUIDMaterialBindToCache(@NotNull UUID uuid, @NotNull String material) {
        // compute runs atomically per key, so the list is created and checked under the map's lock
        // and duplicate materials are skipped.
        UUID_TO_MATERIALS_MAP.compute(uuid, (key, existingList) -> {
            List<String> materialsBound = existingList != null ? existingList : new ArrayList<>();

            if (!materialsBound.contains(material)) {
                materialsBound.add(material);
            }

            return materialsBound;
        });
    }

    /**
     * Removes a player's {@link Material} bind from cache only.
     * @param uuid Use {@link OfflinePlayer#getUniqueId()} to get it.
     * @param material Use {@link Material#name()} to get it.
     */
    public static void removeUUIDMaterialBindFromCache(@NotNull UUID uuid, @NotNull String material) {
        UUID_TO_MATERIALS_MAP.computeIfPresent(uuid, (key, materialsBound) -> {
            materialsBound.remove(material);

            // Returning null removes the entry, so a player with no binds left is dropped from the
            // map.
            return materialsBound.isEmpty() ? null : materialsBound;
        });
    }

    public static void refreshMacroCache() {
        Map<String, BTLoadoutMacro> oldEntries = null;

        if (macroCache != null) {
            // Copying iterates the map, which a synchronized map only allows under its own lock.
            synchronized (macroCache) {
                oldEntries = new LinkedHashMap<>(macroCache);
            }
        }

        // This uses an access-ordered LinkedHashMap (the true flag), so it evicts the least
        // recently used macro once the size exceeds Config.maxCachedMacros.
        macroCache = Collections.synchronizedMap(new LinkedHashMap<String, BTLoadoutMacro>(Config.maxCachedMacros, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, BTLoadoutMacro> eldest) {
                return size() > Config.maxCachedMacros;
            }
        });

        if (oldEntries != null && !oldEntries.isEmpty()) {
            // Old entries are copied back in their old access order; if the limit was lowered, the
            // oldest ones are evicted as they are put.
            macroCache.putAll(oldEntries);
        }
    }

    /**
     * Gets a {@link BTLoadoutMacro} instance from the cache, or loads it
     * from its file and caches it if the file exists.
     */
    @NotNull
    public static BTLoadoutMacro getBTLoadoutMacroFromCacheOrFile(@NotNull String macroName) {
        // get also counts as an access, which moves the macro to the most recent end.
        BTLoadoutMacro cachedMacro = macroCache.get(macroName);

        if (cachedMacro != null) {
            return cachedMacro;
        }

        BTLoadoutMacro newMacro = new BTLoadoutMacro(macroName);

        // A macro with no file is returned without being cached, so every lookup of it builds a
        // fresh instance.
        if (newMacro.alreadyExists()) {
            newMacro.loadFromFile();
            macroCache.put(macroName, newMacro);
            return newMacro;
        }

        return newMacro;
    }

    /**
     * Removes a macro from cache only.
     */
    public static void removeBTLoadoutMacroFromCache(@NotNull String macroName) {
        macroCache.remove(macroName);
    }

    /**
     * Scans the macro folder for all the Macros currently created.
     * @return A {@link List} of Macro names. If an error occurs,
     * or no Macros exists, the list will be empty.
     */
    @NotNull
    private List<String> collectBTLoadoutMacrosInFolder() {
        Path macroFolder = TophersTools.getInstance().getDataFolder().toPath().resolve("FAWE-BT-Utils/Macros");

        if (!Files.exists(macroFolder) || !Files.isDirectory(macroFolder)) {
            return new ArrayList<>();
        }

        try (Stream<Path> pathStream = Files.list(macroFolder)) {
            return pathStream
                    .filter(file -> Files.isRegularFile(file))
                    .map(path -> path.getFileName().toString())
                    .filter(name -> name.toLowerCase().endsWith(".yml"))
                    .map(name -> name.substring(0, name.length() - 4))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Failed to scan {} for all Brush Tool Macros", macroFolder, e);
            return new ArrayList<>();
        }
    }
}
