package io.github.brasavio.topherstools.data.management.sql;

import io.github.brasavio.topherstools.TophersTools;
import io.github.brasavio.topherstools.libs.hikari.HikariConfig;
import io.github.brasavio.topherstools.libs.hikari.HikariDataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A class that is used to make or connect to the
 * given SQL database.
 * <p>
 * Will make or connect to a SQLite database if {@code isRemote} is false,
 * or a MySQL database if {@code isRemote} is true.
 * <p>
 * When creating for a SQLite database, the database name
 * should only be the file name as a String, without any
 * path such as {@code ./} or {@code ../} or similar.
 * <p>
 * When creating for a MySQL database, the same rules
 * applies but use {@link #SQLManager(String, int, String, String, String, boolean, int)}
 */
public class SQLManager {
    private final String filePath;

    private final String databaseName;

    private final boolean isRemote;

    private final HikariDataSource dataSource;

    /**
     * Creates a SQLite instance that uses {@link HikariDataSource}
     * to create a thread-safe pool of connections for querying.
     * @param filePath The file path to where the database should be saved inside the plugin's data folder.
     * @param databaseName The name of the database file inside the plugin's data folder.
     * @param maxConnectionPool The max amount of {@link Connection}s that can access this data source.
     */
    public SQLManager(@NotNull String filePath, @NotNull String databaseName, int maxConnectionPool) {
        // The ".db" suffix is added only when missing, compared case-insensitively, so "Data.DB"
        // stays as given and "data" becomes "data.db".
        this.databaseName = databaseName.toLowerCase().endsWith(".db") ? databaseName : databaseName + ".db";
        // Backslashes become forward slashes and all leading and trailing slashes are stripped, so
        // "\\sub\\dir\\" becomes "sub/dir" and "/" becomes empty.
        String normalizedPath = filePath.replace('\\', '/').replaceAll("^/+|/+$", "");

        Path pluginFolder = TophersTools.getInstance().getDataFolder().toPath();
        // An empty path puts the database file directly in the plugin's data folder.
        Path resolvedPath = normalizedPath.isEmpty() ? pluginFolder : pluginFolder.resolve(normalizedPath);

        this.filePath = resolvedPath.toAbsolutePath().toString();

        try {
            Files.createDirectories(resolvedPath);

            Path dbFilePath = resolvedPath.resolve(this.databaseName);

            // The file is created up front so the directory and file exist before the pool opens
            // the first connection.
            if (Files.notExists(dbFilePath)) {
                Files.createFile(dbFilePath);
            }

            HikariConfig config = new HikariConfig();
            config.setJdbcUrl("jdbc:sqlite:" + dbFilePath.toAbsolutePath());
            config.setMaximumPoolSize(maxConnectionPool);
            // The pool name uses the name as passed in, without the added ".db" suffix.
            config.setPoolName("TophersTools-SQLite-" + databaseName + "-Pool");
            // Minimum idle is half the pool size plus one, so a pool of 10 keeps 6 idle and a pool
            // of 1 keeps 1; with integer division this never goes below 1.
            config.setMinimumIdle((maxConnectionPool / 2) + 1);

            this.dataSource = new HikariDataSource(config);
            this.isRemote = false;
        } catch (IOException e) {
            // An I/O failure here is logged and then rethrown unchecked, so the constructor never
            // returns a half-built manager.
            TophersTools.getInstance().getSLF4JLogger().error("Could not create SQLite database file {} at {}", this.databaseName, resolvedPath, e);
            throw new RuntimeException("Failed to initialize SQLite database: " + this.databaseName + ". TophersTools cannot run without this, please report this error.", e);
        }

        // WAL is enabled after isRemote is set, because enableWAL returns early when isRemote is
        // true.
        enableWAL();
    }

    /**
     * Creates a MySQL instance that uses {@link HikariDataSource}
     * to create a thread-safe pool of connections for querying.
     * @param host The remote server address/host.
     * @param port The remote server port.
     * @param databaseName The name of the database; it is created if it doesn't exist.
     * @param username The username for the database server, or null for an empty one.
     * @param password The password for the database server, or null for an empty one.
     * @param useSSL Whether or not to use SSL.
     * @param maxConnectionPool The max amount of {@link Connection}s that can access this data source.
     */
    public SQLManager(@NotNull String host, int port, @NotNull String databaseName, @Nullable String username, @Nullable String password, boolean useSSL, int maxConnectionPool) {
        this.filePath = "";
        this.databaseName = databaseName;

        HikariConfig config = new HikariConfig();

        // The database name is placed in the URL unescaped, and the server is asked to create the
        // database if it does not exist.
        config.setJdbcUrl(String.format("jdbc:mysql://%s:%d/%s?useSSL=%b&autoReconnect=true&allowPublicKeyRetrieval=true&createDatabaseIfNotExist=true", host, port, databaseName, useSSL));

        // Null credentials are sent as empty strings rather than left unset.
        config.setUsername(username != null ? username : "");
        config.setPassword(password != null ? password : "");
        config.setMaximumPoolSize(maxConnectionPool);
        config.setPoolName("TophersTools-MySQL-" + databaseName + "-Pool");
        config.setMinimumIdle((maxConnectionPool / 2) + 1);

        this.dataSource = new HikariDataSource(config);
        this.isRemote = true;
    }

    @NotNull
    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    /**
     * Enables Write-Ahead Logging for SQLite databases.
     */
    private void enableWAL() {
        if (isRemote) return; // Only applicable to SQLite

        // A failure to switch to WAL is only logged; the pool stays usable in the default journal
        // mode.
        try (Connection c = getConnection(); Statement s = c.createStatement()) {
            s.execute("PRAGMA journal_mode=WAL;");
        } catch (SQLException e) {
            TophersTools.getInstance().getSLF4JLogger().error("Failed to set SQLite database Journal Mode to Write-Ahead Logging (WAL)", e);
        }
    }

    /**
     * Safely closes the connection pool.
     * Should be called on plugin disable to release database locks.
     */
    public void closeConnectionPool() {
        // Repeated calls are harmless because an already closed pool is skipped.
        if (dataSource != null && !dataSource.isClosed()) {
            dataSource.close();
        }
    }

    /**
     * @return Whether this database is MySQL (true) or SQLite (false).
     */
    public boolean isRemote() {
        return isRemote;
    }

    /**
     * Returns the absolute path to the folder holding the SQLite file.
     * Note: This returns an empty string for remote connections.
     * @return The absolute file path string.
     */
    @NotNull
    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the name of the database.
     * Includes the required ".db" extension if SQLite.
     */
    @NotNull
    public String getDatabaseName() {
        return databaseName;
    }
}
