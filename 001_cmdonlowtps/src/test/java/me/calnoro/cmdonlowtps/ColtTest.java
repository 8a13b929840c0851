/*
 * Checks the /colt command through the shared harness: each test starts it, then compares the text
 * that run returns for scripted senders against the expected menu, denial and usage lines.
 */
package me.calnoro.cmdonlowtps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Part 001: a colt.* node opens /colt, then each subcommand needs its own cmdonlowtps node. */
class ColtTest extends PartTest {
    @Test
    void helpAndReloadNeedAColtNodeAndTheirOwnNode() throws Exception {
        start(null);
        // The (?m) flag makes ^ match at each line start, so every line of the menu gets the
        // sender prefix.
        assertEquals(MENU.replaceAll("(?m)^", "bob: "), run("as bob colt.gettps,cmdonlowtps.help colt help"));
        assertEquals(DENIED + "bob: " + USAGE, run("as bob colt.help colt help"));
        assertEquals(DENIED + "bob: " + USAGE, run("as bob colt.reload colt reload"));
        assertEquals("bob: " + USAGE, run("as bob cmdonlowtps.help colt help"));
    }

    @Test
    void tabCompletesAllSubcommandsForPlayersOnly() throws Exception {
        start(null);
        assertEquals("[reload, help, gettps]\n", run("tab bob - colt "));
        // The console gets only the name bob, not the subcommands.
        assertEquals(List.of("bob"), server.tabComplete(server.getConsoleSender(), "colt "));
    }
}
