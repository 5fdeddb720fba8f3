/*
 * Keeps each player's brush tool bindings in SQL. A Players table maps UUID to username, and
 * BrushToolBindings holds one row per (uuid, material) with a primary and a secondary command,
 * three modifier lists stored as JSON text, and the item's serialized bytes. The constructor picks
 * a local file database or a remote server, and falls back to local if the remote connect fails;
 * the resulting SQLManager sits in a static field shared by every instance. Most writes are handed
 * to Scheduler.runSequentialAsync, while reads and updateModifierCommands run on the caller's
 * thread and return directly. getBrushToolLoadout reads the row, then goes through BTSQLRequests
 * back into getModifiersRaw for each of the three modifier lists.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.sql;

import io.github.brasavio.topherstools.TophersTools;
import io.github.brasavio.topherstools.data.management.sql.SQLManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTLoadout;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;
import io.github.brasavio.topherstools.libs.gson.Gson;
import io.github.brasavio.topherstools.libs.gson.reflect.TypeToken;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BTSQLExecutor {
    /**
     * Static and reassigned by every constructor call, so the most recently built executor decides
     * which database all instances use.
     */
    public static SQLManager sqlManager;
    private final Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic List<String> type at runtime, so Gson
     * turns a JSON array into a list of strings rather than an untyped list.
     */
    private final Type listType = new TypeToken<List<String>>() {}.getType();
    private final BTSQLRequests btsqlRequests;

    public BTSQLExecutor(@NotNull String filePath, @NotNull String databaseName) {
        if (!Config.isRemote) {
            sqlManager = new SQLManager(filePath, databaseName, 8);
        } else {
            try {
                // Building the pool already connects (HikariCP throws its unchecked
                // PoolInitializationException when the server refuses), and one connection is opened
                // up front and handed back, so a bad remote configuration fails here rather than on
                // the first player request.
                sqlManager = new SQLManager(Config.host, Config.port, Config.databaseName, Config.username, Config.password, Config.useSSL, 8);
                sqlManager.getConnection().close();
            } catch (SQLException | RuntimeException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to connect to Remote SQL Server, Defaulting to Local.", e);
                // Clearing the flag keeps Config consistent with the local manager actually in use
                // after the fallback.
                Config.isRemote = false;
                sqlManager = new SQLManager(filePath, databaseName, 8);
            }
        }

        // Built last and given this executor, because getBrushToolLoadout calls back through it
        // for the modifier lists.
        btsqlRequests = new BTSQLRequests(this);
    }

    public @NotNull BTSQLRequests getBTSQLRequests() {
        return btsqlRequests;
    }

    /**
     * Creates both tables and the username index, each in its own try block with its own
     * connection, so a failure in one step is logged and the later steps still run.
     */
    public void initializeTable() {
        // Initialize Players
        boolean anyFail = false;
        try (final Connection c = sqlManager.getConnection();
             final Statement s = c.createStatement()) {
            // VARCHAR(36) fits the canonical UUID.toString() form, 32 hex digits plus 4 hyphens.
            s.execute("CREATE TABLE IF NOT EXISTS Players (\n    uuid VARCHAR(36) PRIMARY KEY,\n    username VARCHAR(16) NOT NULL\n);\n");
        } catch (final SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Database Request Create Players Table Failed!", e);
            anyFail = true;
        }

        // Initialize BrushToolBindings
        try (final Connection c = sqlManager.getConnection();
             final Statement s = c.createStatement()) {
            // The composite key allows one binding per player per material; the upserts, REPLACE
            // and WHERE clauses elsewhere all address a row through this pair.
            s.execute("CREATE TABLE IF NOT EXISTS BrushToolBindings (\n    uuid VARCHAR(36) NOT NULL,\n    material VARCHAR(64) NOT NULL,\n    primaryCommand TEXT,\n    primaryModifierCommands TEXT,\n    secondaryCommand TEXT,\n    secondaryModifierCommands TEXT,\n    globalModifierCommands TEXT,\n    itemStack BLOB,\n    PRIMARY KEY (uuid, material)\n);\n");
        } catch (final SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Database Request Create BrushToolBindings Table Failed!", e);
            anyFail = true;
        }

        // Create Index idx_username_to_uuid
        try (final Connection c = sqlManager.getConnection();
             final Statement s = c.createStatement()) {
            s.execute(BTSQLStatements.CREATE_USERNAME_TO_UUID_INDEX());
        } catch (final SQLException e) {
            if (e.getErrorCode() == 1061) {
                // index already exists
                return;
            }
            TophersTools.getInstance().getSLF4JLogger().error("Database Request Create UsernamesToUUID Index Failed!", e);
            anyFail = true;
        }

        // One summary error after all attempts, in addition to the per-step errors logged above.
        if (anyFail) {
            TophersTools.getInstance().getSLF4JLogger().error("FAWE-BrushTools/SQLData/PlayerData.db has failed to initialize");
        }
    }

    /**
     * REPLACE INTO overwrites the row with the same uuid key or inserts a new one, so a renamed
     * player keeps a single row carrying the latest name.
     */
    public void updateUsername(final @NotNull UUID uuid, final @NotNull String username) {
        Scheduler.runSequentialAsync(() -> {
            final String request = "REPLACE INTO Players (uuid, username) VALUES (?, ?);";
            try (final Connection c = sqlManager.getConnection();
                 final PreparedStatement sqlRequest = c.prepareStatement(request)) {
                sqlRequest.setString(1, uuid.toString());
                sqlRequest.setString(2, username);
                sqlRequest.executeUpdate();
            } catch (final SQLException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to update FAWE-BrushTools/SQLData/PlayerData.db with Username: {}, with UUID: {}", username, uuid, e);
            }
        });
    }

    /**
     * Keyed by username, so if two rows share a name the later row read overwrites the earlier one
     * in the map. On an SQLException the rows collected so far are still returned.
     */
    public @NotNull Map<String, UUID> getUsernameUUIDMap() {
        Map<String, UUID> usernameUUIDMap = new HashMap<>();

        String request = "SELECT uuid, username FROM Players;";
        try (final Connection c = sqlManager.getConnection();
             final Statement sqlRequest = c.createStatement();
             final ResultSet resultSet = sqlRequest.executeQuery(request)) {

            while (resultSet.next()) {
                // A malformed stored uuid makes UUID.fromString throw IllegalArgumentException,
                // which this catch does not handle.
                UUID uuid = UUID.fromString(resultSet.getString("uuid"));
                String username = resultSet.getString("username");
                usernameUUIDMap.put(username, uuid);
            }

        } catch (final SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Failed to get Username UUID Map from FAWE-BrushTools/SQLData/PlayerData.db", e);
        }

        return usernameUUIDMap;
    }

    /**
     * Groups each player's bound materials. Example: rows (A, STONE) and (A, DIRT) give A →
     * [STONE, DIRT], in the order the rows come back; the first row for A creates the list.
     */
    public @NotNull Map<UUID, List<String>> getUUIDMaterialMap() {
        Map<UUID, List<String>> UUIDMaterialMap = new HashMap<>();

        String request = "SELECT uuid, material FROM BrushToolBindings;";
        try (final Connection c = sqlManager.getConnection();
             final Statement sqlRequest = c.createStatement();
             final ResultSet resultSet = sqlRequest.executeQuery(request)) {

            while (resultSet.next()) {
                UUID uuid = UUID.fromString(resultSet.getString("uuid"));
                String material = resultSet.getString("material");
                UUIDMaterialMap.computeIfAbsent(uuid, k -> new ArrayList<>()).add(material);
            }

        } catch (final SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Failed to get UUID Material Map from FAWE-BrushTools/SQLData/PlayerData.db", e);
        }

        return UUIDMaterialMap;
    }

    /**
     * Returns null when no row matches or the query fails. Material is upper-cased for the lookup,
     * but the name is handed to BTLoadout as given.
     */
    public @Nullable BTLoadout getBrushToolLoadout(final @NotNull UUID uuid, final @NotNull String materialName) {
        final String request = "SELECT primaryCommand, secondaryCommand, itemStack FROM BrushToolBindings WHERE uuid = ? AND material = ?;";
        try (final Connection c = sqlManager.getConnection();
             final PreparedStatement sqlRequest = c.prepareStatement(request)) {
            sqlRequest.setString(1, uuid.toString());
            sqlRequest.setString(2, materialName.toUpperCase());

            try (final ResultSet resultSet = sqlRequest.executeQuery()) {
                if (resultSet.next()) {
                    final String primaryCommand = resultSet.getString("primaryCommand");
                    // Each modifier fetch opens a second pooled connection while this one is still
                    // held, and closes it before the next fetch, so a loadout uses two connections
                    // at a time.
                    final List<String> primaryModifierCommands = btsqlRequests.getAllBrushToolModifiers(uuid, materialName, BTModifier.Type.PRIMARY);
                    final String secondaryCommand = resultSet.getString("secondaryCommand");
                    final List<String> secondaryModifierCommands = btsqlRequests.getAllBrushToolModifiers(uuid, materialName, BTModifier.Type.SECONDARY);
                    final List<String> globalModifierCommands = btsqlRequests.getAllBrushToolModifiers(uuid, materialName, BTModifier.Type.GLOBAL);
                    // A NULL itemStack column leaves the loadout's item null instead of failing
                    // deserialization.
                    final byte[] itemBytes = resultSet.getBytes("itemStack");
                    ItemStack itemStack = null;
                    if (itemBytes != null) {
                        itemStack = ItemStack.deserializeBytes(itemBytes);
                    }

                    return new BTLoadout(
                            materialName,
                            itemStack,
                            primaryCommand,
                            secondaryCommand,
                            primaryModifierCommands,
                            secondaryModifierCommands,
                            globalModifierCommands
                    );
                }
            }

        } catch (final SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Failed to get BTLoadout for UUID: {}, for Material: {} from FAWE-BrushTools/SQLData/PlayerData.db", uuid, materialName.toUpperCase(), e);
        }

        return null;
    }

    /**
     * Removes the whole row, so the commands, all three modifier lists and the stored item go
     * together.
     */
    public void deleteBrushToolLoadout(final @NotNull UUID uuid, final @NotNull String materialName) {
        Scheduler.runSequentialAsync(() -> {
            final String request = "DELETE FROM BrushToolBindings WHERE uuid = ? AND material = ?;";
            try (final Connection c = sqlManager.getConnection();
                 final PreparedStatement sqlRequest = c.prepareStatement(request)) {
                sqlRequest.setString(1, uuid.toString());
                sqlRequest.setString(2, materialName.toUpperCase());
                sqlRequest.executeUpdate();
            } catch (final SQLException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to delete BTLoadout for UUID: {}, for Material: {} in FAWE-BrushTools/SQLData/PlayerData.db", uuid, materialName.toUpperCase(), e);
            }
        });
    }

    /**
     * The material key comes from the Material enum constant name, which is already upper case and
     * so matches the toUpperCase() used by the other queries. Parameters go in the order uuid,
     * material, command, item bytes, and that order must match the placeholders in
     * BTSQLStatements.UPSERT_PRIMARY_COMMAND; the item bytes are refreshed on every save.
     */
    public void updatePrimaryCommand(final @NotNull UUID uuid, final @NotNull ItemStack itemStack, final @NotNull String primaryCommand) {
        Scheduler.runSequentialAsync(() -> {
            final String request = BTSQLStatements.UPSERT_PRIMARY_COMMAND();
            try (final Connection c = sqlManager.getConnection();
                 final PreparedStatement sqlRequest = c.prepareStatement(request)) {
                sqlRequest.setString(1, uuid.toString());
                sqlRequest.setString(2, itemStack.getType().name());
                sqlRequest.setString(3, primaryCommand);
                sqlRequest.setBytes(4, itemStack.serializeAsBytes());
                sqlRequest.executeUpdate();
            } catch (final SQLException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to update Primary Command for UUID: {}, for Material: {}, for Primary Command:\"{}\" in FAWE-BrushTools/SQLData/PlayerData.db", uuid, itemStack.getType().name(), primaryCommand, e);
            }
        });
    }

    /**
     * Same flow as updatePrimaryCommand, writing the secondary column through its own upsert
     * statement.
     */
    public void updateSecondaryCommand(final @NotNull UUID uuid,final @NotNull ItemStack itemStack,  final @NotNull String secondaryCommand) {
        Scheduler.runSequentialAsync(() -> {
            final String request = BTSQLStatements.UPSERT_SECONDARY_COMMAND();
            try (final Connection c = sqlManager.getConnection();
                 final PreparedStatement sqlRequest = c.prepareStatement(request)) {
                sqlRequest.setString(1, uuid.toString());
                sqlRequest.setString(2, itemStack.getType().name());
                sqlRequest.setString(3, secondaryCommand);
                sqlRequest.setBytes(4, itemStack.serializeAsBytes());
                sqlRequest.executeUpdate();
            } catch (final SQLException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to update Secondary Command for UUID: {}, for Material: {}, for Secondary Command:\"{}\" in FAWE-BrushTools/SQLData/PlayerData.db", uuid, itemStack.getType().name(), secondaryCommand, e);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the other writers, so saveBrushToolModifier's read, edit
     * and write all complete before it returns.
     */
    public void updateModifierCommands(final @NotNull UUID uuid, final @NotNull String materialName, final @Nullable List<String> modifierCommands, final @NotNull BTModifier.Type modifierType) {
        final String request = BTSQLStatements.UPSERT_MODIFIER_COMMANDS(modifierType);

        try (final Connection c = sqlManager.getConnection();
             final PreparedStatement sqlRequest = c.prepareStatement(request)) {
            sqlRequest.setString(1, uuid.toString());
            sqlRequest.setString(2, materialName.toUpperCase());
            // A null list is stored as the JSON text [] instead of SQL NULL; a list such as [a, b]
            // is stored as ["a","b"].
            sqlRequest.setString(3, gson.toJson(modifierCommands != null ? modifierCommands : Collections.emptyList()));
            sqlRequest.executeUpdate();
        } catch (final SQLException e) {
            // The joined text is built only for the log message.
            String modifierCommandsConcatenated = modifierCommands != null ? String.join(", ", modifierCommands) : "";
            TophersTools.getInstance().getSLF4JLogger().error("Failed to update Modifier Commands for UUID: {}, for Material: {}, for Modifier Command(s):\"{}\" in FAWE-BrushTools/SQLData/PlayerData.db", uuid, materialName.toUpperCase(), modifierCommandsConcatenated, e);
        }
    }

    /**
     * Sets only the secondary column to NULL and keeps the row, so a later getBrushToolLoadout
     * returns the loadout with a null secondaryCommand.
     */
    public void removeSecondaryCommand(final @NotNull UUID uuid, final @NotNull String materialName) {
        Scheduler.runSequentialAsync(() -> {
            final String request = "UPDATE BrushToolBindings SET secondaryCommand = NULL WHERE uuid = ? AND material = ?;";
            try (final Connection c = sqlManager.getConnection();
                 final PreparedStatement sqlRequest = c.prepareStatement(request)) {
                sqlRequest.setString(1, uuid.toString());
                sqlRequest.setString(2, materialName.toUpperCase());
                sqlRequest.executeUpdate();
            } catch (final SQLException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to delete Secondary Command for UUID: {}, for Material: {} in FAWE-BrushTools/SQLData/PlayerData.db", uuid, materialName.toUpperCase(), e);
            }
        });
    }

    /**
     * Clears one list by writing [] rather than NULL, which getModifiersRaw parses back into an
     * empty list. In this statement the value placeholder comes first, then uuid and material.
     */
    public void removeModifierCommands(final @NotNull UUID uuid, final @NotNull String materialName, final @NotNull BTModifier.Type modifierType) {
        Scheduler.runSequentialAsync(() -> {
            // The switch expression has no default case, so adding a BTModifier.Type constant
            // fails compilation until a case is added here and in getModifiersRaw.
            final String request = switch (modifierType) {
                case GLOBAL -> "UPDATE BrushToolBindings SET globalModifierCommands = ? WHERE uuid = ? AND material = ?;";
                case PRIMARY -> "UPDATE BrushToolBindings SET primaryModifierCommands = ? WHERE uuid = ? AND material = ?;";
                case SECONDARY -> "UPDATE BrushToolBindings SET secondaryModifierCommands = ? WHERE uuid = ? AND material = ?;";
            };
            try (final Connection c = sqlManager.getConnection();
                 final PreparedStatement sqlRequest = c.prepareStatement(request)) {
                sqlRequest.setString(1, gson.toJson(Collections.emptyList()));
                sqlRequest.setString(2, uuid.toString());
                sqlRequest.setString(3, materialName.toUpperCase());
                sqlRequest.executeUpdate();
            } catch (final SQLException e) {
                TophersTools.getInstance().getSLF4JLogger().error("Failed to delete Modifier Commands for UUID: {}, for Material: {} in FAWE-BrushTools/SQLData/PlayerData.db", uuid, materialName.toUpperCase(), e);
            }
        });
    }

    /**
     * The result must stay mutable, because saveBrushToolModifier calls removeIf and add on it;
     * both new ArrayList and Gson's default for a List target give an ArrayList.
     */
    public List<String> getModifiersRaw(final @NotNull UUID uuid, final @NotNull String materialName, final @NotNull BTModifier.Type modifierType) {
        final String request = switch (modifierType) {
            case GLOBAL -> "SELECT globalModifierCommands FROM BrushToolBindings WHERE uuid = ? AND material = ?;";
            case PRIMARY -> "SELECT primaryModifierCommands FROM BrushToolBindings WHERE uuid = ? AND material = ?;";
            case SECONDARY -> "SELECT secondaryModifierCommands FROM BrushToolBindings WHERE uuid = ? AND material = ?;";
        };
        try (final Connection c = sqlManager.getConnection();
             final PreparedStatement sqlRequest = c.prepareStatement(request)) {
            sqlRequest.setString(1, uuid.toString());
            sqlRequest.setString(2, materialName.toUpperCase());
            try (final ResultSet resultSet = sqlRequest.executeQuery()) {
                if (resultSet.next()) {
                    // Must name the same column that the SELECT above picked for this type.
                    final String columnName = switch (modifierType) {
                        case GLOBAL -> "globalModifierCommands";
                        case PRIMARY -> "primaryModifierCommands";
                        case SECONDARY -> "secondaryModifierCommands";
                    };

                    final String jsonModifierCommands = resultSet.getString(columnName);
                    // A NULL or empty column gives an empty list instead of a Gson parse; [] also
                    // parses to an empty list.
                    return jsonModifierCommands != null && !jsonModifierCommands.isEmpty() ? gson.fromJson(jsonModifierCommands, listType) : new ArrayList<>();
                }
            }
        } catch (final SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Failed to get Raw Modifier Commands for UUID: {}, for Material: {} in FAWE-BrushTools/SQLData/PlayerData.db", uuid, materialName.toUpperCase(), e);
        }
        // Reached when no row matches or the query fails, so callers never receive null.
        return new ArrayList<>();
    }
}
