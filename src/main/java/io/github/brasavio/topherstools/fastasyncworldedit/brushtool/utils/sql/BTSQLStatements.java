package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.sql;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;

import org.jetbrains.annotations.NotNull;

/**
 * The statements whose SQL differs between SQLite and MySQL/MariaDB, picked by Config.isRemote.
 * Upserts bind uuid, material, then the value (and the item bytes for commands), and only
 * overwrite the columns they set, so the row's other commands and modifiers are kept.
 */
public class BTSQLStatements {

    /**
     * MySQL has no "IF NOT EXISTS" for indexes; the caller treats its error 1061 (duplicate key
     * name) as "already there".
     */
    @NotNull
    public static String CREATE_USERNAME_TO_UUID_INDEX() {
        return Config.isRemote
                ? "CREATE INDEX idx_username_to_uuid ON Players (username);"
                : "CREATE INDEX IF NOT EXISTS idx_username_to_uuid ON Players (username);";
    }

    @NotNull
    public static String UPSERT_PRIMARY_COMMAND() {
        // Commands also store the held item's bytes, so these statements bind four values: uuid,
        // material, command, itemStack.
        return upsert("primaryCommand", true);
    }

    @NotNull
    public static String UPSERT_SECONDARY_COMMAND() {
        return upsert("secondaryCommand", true);
    }

    @NotNull
    public static String UPSERT_MODIFIER_COMMANDS(@NotNull BTModifier.Type modifierType) {
        return switch (modifierType) {
            // Modifier columns carry no item bytes, so these bind three values and write only the
            // column for this side.
            case PRIMARY -> upsert("primaryModifierCommands", false);
            case SECONDARY -> upsert("secondaryModifierCommands", false);
            case GLOBAL -> upsert("globalModifierCommands", false);
        };
    }

    @NotNull
    private static String upsert(@NotNull String column, boolean withItemStack) {
        final String columns = withItemStack ? column + ", itemStack" : column;
        final String values = withItemStack ? "?, ?, ?, ?" : "?, ?, ?";
        // Example: ("primaryCommand", true) gives INSERT INTO BrushToolBindings (uuid, material,
        // primaryCommand, itemStack) VALUES (?, ?, ?, ?).
        final String insert = "INSERT INTO BrushToolBindings (uuid, material, " + columns + ") VALUES (" + values + ")";

        if (Config.isRemote) {
            // VALUES(column) is the value the rejected insert carried.
            return insert + " ON DUPLICATE KEY UPDATE " + column + " = VALUES(" + column + ")"
                    + (withItemStack ? ", itemStack = VALUES(itemStack);" : ";");
        }
        // SQLite needs a unique index or primary key on exactly (uuid, material) for this conflict
        // target; excluded holds the rejected row.
        return insert + " ON CONFLICT(uuid, material) DO UPDATE SET " + column + " = excluded." + column
                + (withItemStack ? ", itemStack = excluded.itemStack;" : ";");
    }
}
