/*
 * Checks the remote-database setting: configureRemote writes a Config.yml that turns remote
 * storage on before the server starts. One test needs a running MariaDB whose port is in
 * TT_MARIADB_PORT and is skipped without it; it checks that a binding survives a restart and sits
 * in the remote tables with no local file made. The other points at a port nothing listens on and
 * expects the plug-in to keep working from the local SQLite file.
 */
package io.github.brasavio.topherstools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/** SQLData.Remote: bindings kept in MySQL/MariaDB, or in the local file when the server refuses. */
class RemoteDatabaseTest extends ServerFixture {
    /**
     * Read once when the class loads; null when the variable is unset, which skips the MariaDB
     * test.
     */
    private static final String MARIADB_PORT = System.getenv("TT_MARIADB_PORT");

    private void configureRemote(int port, String database) throws Exception {
        final Path config = dataFolder().resolve("Config.yml");
        Files.createDirectories(config.getParent());
        // Nested YAML built from fixed two-space indents, so each key's spacing decides where it
        // lands in the tree.
        Files.writeString(config, "SQLData:\n  Remote:\n    UseRemoteDatabase: true\n    Settings:\n"
                + "      Host: 127.0.0.1\n      Port: " + port + "\n      Database-Name: " + database + "\n"
                + "      Username: topherstools\n      Password: topherstools\n      Use-SSL: false\n");
    }

    @Test
    void bindingsAndNamesAreKeptInMariaDbAcrossStarts() throws Exception {
        assumeTrue(MARIADB_PORT != null, "TT_MARIADB_PORT names no local MariaDB (.ci/run starts one)");
        // A fresh database name per run from nanoTime, so rows from earlier runs can't affect the
        // checks.
        final String database = "tt_" + System.nanoTime();
        configureRemote(Integer.parseInt(MARIADB_PORT), database);

        start();
        server.join("Mia").setOp(true);
        server.line("hold Mia 0 DIAMOND_SHOVEL");
        server.line("Mia: //br sphere stone 5");
        // The second start proves the binding was read back from MariaDB, not kept in memory.
        server.stop();

        start();
        server.join("Mia").setOp(true);
        server.line("hold Mia 0 DIAMOND_SHOVEL");
        server.line("Mia: /gb");
        assertTrue(server.messages("Mia").stream().anyMatch(m -> m.contains("[PRIMARY] //br sphere stone 5")));
        // No Local-SQLData folder exists, so the local file was never used.
        assertTrue(Files.notExists(dataFolder().resolve("Local-SQLData")));

        // Reads the remote tables directly through JDBC to check that the joined name and material
        // were stored.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + MARIADB_PORT + "/" + database,
                "topherstools", "topherstools");
             Statement s = c.createStatement();
             ResultSet r = s.executeQuery("SELECT p.username, b.material FROM Players p JOIN BrushToolBindings b ON b.uuid = p.uuid")) {
            assertTrue(r.next());
            assertEquals(List.of("Mia", "DIAMOND_SHOVEL"), List.of(r.getString(1), r.getString(2)));
        }
    }

    @Test
    void aRefusingServerFallsBackToTheLocalFile() throws Exception {
        final int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves a
        // port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        configureRemote(closedPort, "unused");

        start();
        server.join("Noa").setOp(true);
        server.line("Noa: /bm");
        assertEquals("Please specify an action: save, load, or delete.", last("Noa"));
        // The name was written to the local file, so the plug-in fell back to it.
        assertEquals(List.of("Noa"), query("SELECT username FROM Players"));
    }
}
