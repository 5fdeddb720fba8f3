/*
 * Checks the plug-in's replies to commands that stop before any brush work: nothing bound, an
 * offline target given without a material, unknown macros, a cooldown still running, the console
 * as sender and a missing permission. Each check reads the last chat line the receiver got.
 */
package io.github.brasavio.topherstools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The commands' answers that need no WorldEdit: empty hands, unknown names, cooldowns, senders. */
class CommandRulesTest extends ServerFixture {

    @Test
    void commandsAnswerWithoutABinding() throws Exception {
        start();
        server.join("Kim").setOp(true);
        server.line("Kim: /getbrush");
        assertEquals("There is no brush/tool currently bound to this item.", last("Kim"));
        server.join("Ash").setOp(true);
        // With only an offline name, /gt has no held item to look at, so it asks for a material.
        server.line("Ash: /gt Nobody");
        assertEquals("That player is offline. Please add an item name/material as a third argument.", last("Ash"));
        server.line("Kim: /bm load nosuchmacro");
        assertEquals("Macro nosuchmacro does not exist.", last("Kim"));
        server.line("Kim: /toolmacro delete nosuchmacro");
        assertEquals("Macro nosuchmacro does not exist.", last("Kim"));
    }

    @Test
    void aSecondCommandInsideItsCooldownWaits() throws Exception {
        start();
        server.join("Lee").setOp(true);
        server.line("Lee: /gb");
        server.line("Lee: /gettool");
        // /gettool right after /gb is refused, so the two count toward the same cooldown; the
        // regex allows a one-digit number of seconds.
        assertTrue(last("Lee").matches("Please wait \\d second\\(s\\) before using this command again!"));
    }

    @Test
    void theConsoleAndPlayersWithoutPermissionAreRefused() throws Exception {
        start();
        server.line("console gb");
        assertEquals("This command is reserved for players.", last("Console"));
        server.join("Pat");
        server.line("Pat: /bm");
        // Without topherstools.bt.macro, /bm never reaches the action prompt; granting it below
        // lets the same command through.
        assertTrue(server.messages("Pat").stream().noneMatch(m -> m.startsWith("Please specify")));
        server.line("perm Pat topherstools.bt.macro");
        server.line("Pat: /bm");
        assertEquals("Please specify an action: save, load, or delete.", last("Pat"));
    }
}
