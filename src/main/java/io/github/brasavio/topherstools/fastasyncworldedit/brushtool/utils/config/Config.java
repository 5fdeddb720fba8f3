/*
 * Holds the brush-tool settings as static fields backed by one YAML file, and other classes read
 * these fields directly. startConfig runs once: it opens the file, writes any missing keys with
 * their defaults and comments, saves only if something was added, and loads every value.
 * reloadConfigSettings re-reads the file and fills in missing keys again. It then loads everything
 * except the database settings and refreshes the macro cache and cooldowns so they pick up the new
 * values.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config;

import io.github.brasavio.topherstools.data.management.yml.YMLManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.Cooldown;

import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

public class Config {

    /**
     * The SQL fields from here to useSSL are set only when loadConfigValues gets loadSQL true,
     * which happens only in startConfig.
     */
    public static boolean isRemote;
    public static String host;
    public static int port;
    public static String databaseName;
    public static String username;
    public static String password;
    public static boolean useSSL;
    public static int maxCachedMacros;
    public static boolean silenceFAWEFeedback;
    /**
     * Cooldown lengths in milliseconds, as the comment written into the file states.
     */
    public static long CooldownBTClearAll;
    public static long CooldownBTGet;
    public static long CooldownBTMacroSave;
    public static long CooldownBTMacroLoad;
    public static long CooldownBTMacroDelete;

    public static long CooldownBTReturnAll;
    public static long CooldownBTShout;
    /**
     * Stops a second startConfig call from creating a new YMLManager and reloading the SQL fields.
     */
    private static boolean hasStarted = false;
    private static YMLManager configYML;

    public static void startConfig() {
        if (hasStarted) return;
        hasStarted = true;
        configYML = new YMLManager("FAWE-BT-Utils", "Config", true);
        populateDefaults();
        loadConfigValues(true);
    }

    private static void populateDefaults() {
        boolean modified = false;
        final List<String> header = List.of(
                "############################################################",
                "# +------------------------------------------------------+ #",
                "# |                 FAWE-BT-Utils Config                 | #",
                "# +------------------------------------------------------+ #",
                "############################################################"
        );

        // The header is compared line by line and rewritten if it differs. That counts as a
        // change, so the file gets saved.
        if (!configYML.getConfig().options().getHeader().equals(header)) {
            configYML.getConfig().options().setHeader(header);
            modified = true;
        }

        // Using |= means every check runs with no short-circuit, and a single added key is enough
        // to trigger the save at the end.
        modified |= checkAndSet("SQLData.Remote.UseRemoteDatabase", false,
                List.of("False will utilize SQLite locally.",
                        "True is compatible with MySQL & MariaDB."));
        modified |= checkAndSet("SQLData.Remote.Settings.Host", "", null);
        // An empty string is written here, but loadConfigValues reads the port with getInt, which
        // falls back to 3306 because "" is not a number.
        modified |= checkAndSet("SQLData.Remote.Settings.Port", "", null);
        modified |= checkAndSet("SQLData.Remote.Settings.Database-Name", "TophersTools-FAWE-BT-Utils", null);
        modified |= checkAndSet("SQLData.Remote.Settings.Username", "", null);
        modified |= checkAndSet("SQLData.Remote.Settings.Password", "", null);
        modified |= checkAndSet("SQLData.Remote.Settings.Use-SSL", false, null);
        modified |= checkAndSet("CacheManagement.MaxCachedMacros", 5,
                List.of("Maximum number of Brush/Tool macros to retain in active memory via the LRU cache."));
        modified |= checkAndSet("BrushTool.Macro.SilenceFAWEFeedback", true,
                List.of("Whether to silence FastAsyncWorldEdit (FAWE) feedback chat messages (errors are intended to pass through) when executing brush macros.",
                        "Highly recommended to keep as True, as the the chat messages can be excessive."));
        modified |= checkAndSet("BrushTool.Commands.Cooldowns", null, List.of(
                "Command cooldowns are in Milliseconds"
        ));
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.ClearAllBrushTools", 8000L, null);
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.GetBrushTool", 2000L, null);
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.BrushToolMacroSave", 5000L, null);
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.BrushToolMacroLoad", 5000L, null);
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.BrushToolMacroDelete", 5000L, null);
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.ReturnAllBrushTools", 8000L, null);
        modified |= checkAndSet("BrushTool.Commands.Cooldowns.ShoutBrushTool", 5000L, null);

        // An unchanged file is left alone on disk.
        if (modified) configYML.saveConfig();
    }

    /**
     * With loadSQL false the SQL fields keep their earlier values. Each fallback matches the
     * default written in populateDefaults, except the port.
     */
    public static void loadConfigValues(boolean loadSQL) {
        FileConfiguration config = configYML.getConfig();
        if (loadSQL){
            isRemote = config.getBoolean("SQLData.Remote.UseRemoteDatabase", false);
            host = config.getString("SQLData.Remote.Settings.Host", "");
            port = config.getInt("SQLData.Remote.Settings.Port", 3306);
            databaseName = config.getString("SQLData.Remote.Settings.Database-Name", "TophersTools-FAWE-BT-Utils");
            username = config.getString("SQLData.Remote.Settings.Username", "");
            password = config.getString("SQLData.Remote.Settings.Password", "");
            useSSL = config.getBoolean("SQLData.Remote.Settings.Use-SSL", false);
        }

        maxCachedMacros = config.getInt("CacheManagement.MaxCachedMacros", 5);
        silenceFAWEFeedback = config.getBoolean("BrushTool.Macro.SilenceFAWEFeedback", true);

        CooldownBTClearAll = config.getLong("BrushTool.Commands.Cooldowns.ClearAllBrushTools", 8000L);
        CooldownBTGet = config.getLong("BrushTool.Commands.Cooldowns.GetBrushTool", 2000L);
        CooldownBTMacroSave = config.getLong("BrushTool.Commands.Cooldowns.BrushToolMacroSave", 5000L);
        CooldownBTMacroLoad = config.getLong("BrushTool.Commands.Cooldowns.BrushToolMacroLoad", 5000L);
        CooldownBTMacroDelete = config.getLong("BrushTool.Commands.Cooldowns.BrushToolMacroDelete", 5000L);
        CooldownBTReturnAll = config.getLong("BrushTool.Commands.Cooldowns.ReturnAllBrushTools", 8000L);
        CooldownBTShout = config.getLong("BrushTool.Commands.Cooldowns.ShoutBrushTool", 5000L);
    }

    /**
     * Returns true only when the path is missing. Existing values and comments are never
     * overwritten, even if they hold an unexpected type.
     */
    private static boolean checkAndSet(@NotNull String path, @Nullable Object value, @Nullable List<String> comments) {
        FileConfiguration config = configYML.getConfig();
        if (!config.contains(path)) {
            if (value != null) config.set(path, value);
            if (comments != null && !comments.isEmpty()) config.setComments(path, comments);
            return true;
        }

        return false;
    }

    /**
     * The order matters. The file is re-read first, keys removed by hand are restored, values are
     * loaded, and only then are the cache and cooldowns rebuilt from the fresh static fields.
     */
    public static void reloadConfigSettings(){
        configYML.reloadConfig();
        populateDefaults();
        loadConfigValues(false);
        BTCacheManager.refreshMacroCache();
        Cooldown.refreshAllCooldowns();
    }
}
