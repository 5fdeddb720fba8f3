/*
 * Registers an admin command, reachable under two spellings, that reloads the brush-tool settings
 * and confirms this to whoever ran it.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.reloadconfig;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Command;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Commands;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Permission;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.Source;

import org.jetbrains.annotations.NotNull;

public class ReloadConfig {
    public ReloadConfig() {
        Utils.registerClassWithCommandManager(this);
    }

    @Commands(
            value = {
                    @Command("topherstools reload btutils"),
                    @Command("tt r btu")
            }
    )

    @Permission("topherstools.reloadconfig.fawebtutils")
    private void reloadFAWEBTUtils(@NotNull Source sender){
        // Calls loadConfigValues(false) inside, so the database settings keep the values read at
        // startup.
        Config.reloadConfigSettings();
        // There is no player check, so the console can run this and receives the confirmation too.
        sender.source().sendMessage(Messages.Config_Reloaded.getMessage());
    }
}
