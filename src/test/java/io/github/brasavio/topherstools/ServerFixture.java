package io.github.brasavio.topherstools;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in its own folder with the plug-in as built (its classes and the
 * shaded libraries), and stops it after each test.
 */
public abstract class ServerFixture {
    @TempDir
    protected Path serverFolder;
    protected CraftServer server;

    protected CraftServer start() throws Exception {
        // The folder or jar the plug-in's own classes were loaded from.
        final URL classes = TophersTools.class.getProtectionDomain().getCodeSource().getLocation();
        // The shaded Hikari class marks where the relocated libraries live; false loads it without
        // running its static initializers.
        final URL libs = Class.forName("io.github.brasavio.topherstools.libs.hikari.HikariConfig", false, getClass().getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation();
        server = CraftServer.start(serverFolder, List.of(classes, libs));
        return server;
    }

    /** Starts with every command cooldown at 0, so tests can repeat commands. */
    protected CraftServer startWithoutCooldowns() throws Exception {
        Files.createDirectories(dataFolder());
        // Each key becomes "      Key: 0" under BrushTool.Commands.Cooldowns, written before start
        // so the plug-in reads it on enable.
        Files.writeString(dataFolder().resolve("Config.yml"), "BrushTool:\n  Commands:\n    Cooldowns:\n"
                + String.join("", List.of("ClearAllBrushTools", "GetBrushTool", "BrushToolMacroSave", "BrushToolMacroLoad",
                "BrushToolMacroDelete", "ReturnAllBrushTools", "ShoutBrushTool").stream().map(key -> "      " + key + ": 0\n").toList()));
        return start();
    }

    @AfterEach
    void stopServer() {
        // Null when a test already stopped the server itself.
        if (server != null) server.stop();
    }

    protected Path dataFolder() {
        return serverFolder.resolve("plugins/TophersTools/FAWE-BT-Utils");
    }

    /** The last message the receiver got. */
    protected String last(String receiver) {
        final List<String> messages = server.messages(receiver);
        // Returns an empty string when nothing was received, so equality checks fail cleanly
        // instead of throwing.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    /** Every row of the query on the local database file, each row's columns joined by '|'. */
    protected List<String> query(String sql) throws SQLException {
        final Path file = dataFolder().resolve("Local-SQLData/Brush-Tool-Bindings.db");
        final List<String> rows = new ArrayList<>();
        // No file yet, for example while remote storage is in use, means no rows.
        if (!Files.exists(file)) return rows;
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file);
             Statement s = c.createStatement();
             ResultSet r = s.executeQuery(sql)) {
            while (r.next()) {
                final List<String> columns = new ArrayList<>();
                // JDBC columns start at 1; a null cell becomes "null" in the joined row.
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) columns.add(r.getString(i));
                rows.add(String.join("|", columns));
            }
        }
        return rows;
    }
}
