/*
 * Checks what starting, stopping, reloading, joining and quitting do to the plug-in's files,
 * database and in-memory state. Start must write Config.yml with its comments and defaults and
 * create both tables and the username index in the local SQLite file. Stop must let queued
 * database work finish, /tt r btu must reread the cooldowns from the file, and a quit must drop a
 * player's cooldowns while the stored name stays.
 */
package io.github.brasavio.topherstools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.command.StandInCommands;
import org.junit.jupiter.api.Test;

/** Start, stop, reload, join and quit, as the stand-in server drives the plug-in. */
class LifecycleTest extends ServerFixture {

    @Test
    void startWritesTheConfigAndDatabaseAndRegistersCommandsAndListener() throws Exception {
        start();
        final String config = Files.readString(dataFolder().resolve("Config.yml"));
        assertTrue(config.startsWith("# ############################################################"));
        assertTrue(config.contains("# False will utilize SQLite locally."));
        assertTrue(config.contains("ClearAllBrushTools: 8000"));
        // sqlite_master also lists SQLite's own internal objects, whose names start with "sqlite",
        // so the filter leaves only the plug-in's two tables and one index.
        assertEquals(List.of("BrushToolBindings", "Players", "idx_username_to_uuid"),
                query("SELECT name FROM sqlite_master WHERE name NOT LIKE 'sqlite%' ORDER BY name"));

        server.join("Alex").setOp(true);
        server.line("Alex: /bm");
        assertEquals("Please specify an action: save, load, or delete.", last("Alex"));
        // The join alone stored the name in Players.
        assertEquals(List.of("Alex"), query("SELECT username FROM Players"));
    }

    @Test
    void stopLetsQueuedDatabaseWorkFinish() throws Exception {
        start();
        // Holds the plug-in's database worker, so the join's write is still queued at the stop.
        server.plugin().getClass().getClassLoader().loadClass("io.github.brasavio.topherstools.scheduler.Scheduler")
                .getMethod("runSequentialAsync", Runnable.class)
                .invoke(null, (Runnable) () -> sleep(1500));
        server.join("Late");
        server.stop();
        // Clearing the field stops stopServer from stopping the server a second time.
        server = null;
        // The row exists only if stop waited out the sleep and then ran the queued insert.
        assertEquals(List.of("Late"), query("SELECT username FROM Players"));
    }

    @Test
    void reloadRereadsTheCooldowns() throws Exception {
        start();
        server.join("Robin").setOp(true);
        server.line("Robin: /gb");
        server.line("Robin: /gb");
        assertTrue(last("Robin").startsWith("Please wait"));

        final Path config = dataFolder().resolve("Config.yml");
        // Sets the GetBrushTool cooldown to 0 in the file; the running plug-in sees it only after
        // the reload below.
        Files.writeString(config, Files.readString(config).replace("GetBrushTool: 2000", "GetBrushTool: 0"));
        server.line("Robin: /tt r btu");
        assertEquals("The FAWEBTUtils Config has been reloaded.", last("Robin"));
        server.line("Robin: /gb");
        server.line("Robin: /gb");
        // The second /gb is no longer refused, so the reload picked up the 0 cooldown.
        assertEquals("There is no brush/tool currently bound to this item.", last("Robin"));
    }

    @Test
    void joinStoresTheNameAndQuitClearsCooldowns() throws Exception {
        start();
        server.join("Sam").setOp(true);
        server.line("Sam: /gb");
        server.line("quit Sam");
        server.line("join Sam");
        server.line("Sam: /gb");
        // After quit and rejoin the first /gb's cooldown is gone.
        assertFalse(last("Sam").startsWith("Please wait"));
        // Suggestions for the gb name argument list Sam after the rejoin.
        assertEquals(List.of("Sam"), StandInCommands.suggest(server.player("Sam"), "gb S"));
        // One row only, so joining twice did not store the name twice.
        assertEquals(List.of("Sam"), query("SELECT username FROM Players"));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupt flag when it throws, so it is set again here.
            Thread.currentThread().interrupt();
        }
    }
}
