/*
 * Starts and stops the brush tool utilities: enable sets up the command manager and loads the
 * config, then constructs each command object and the listener without keeping them; disable
 * closes the connection pool held by the SQL executor.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btclearall.BTClearAll;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btget.BTGet;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro.BTMacro;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btreturnall.BTReturnAll;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btshout.BTShout;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.reloadconfig.ReloadConfig;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.BTListener;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.sql.BTSQLExecutor;
import io.github.brasavio.topherstools.globalutils.Utils;

public class FAWEBTUtils {
    public static void enable() {
        // Done first, ahead of constructing any command object below.
        Utils.setupCommandManager();

        Config.startConfig();

        new ReloadConfig();
        new BTGet();
        new BTMacro();
        new BTShout();
        new BTReturnAll();
        new BTClearAll();
        new BTListener();
    }

    public static void disable() {
        // closeConnectionPool skips a pool that is already closed, so a repeated call does
        // nothing.
        BTSQLExecutor.sqlManager.closeConnectionPool();
    }
}
