package me.calnoro.cmdonlowtps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Part 002: each subcommand needs its own cmdonlowtps node or cmdonlowtps.*. */
class ColtTest extends PartTest {
    @Test
    void helpAndReloadNeedTheirNodeOrTheWildcard() throws Exception {
        start(null);
        assertEquals(MENU.replaceAll("(?m)^", "bob: "), run("as bob cmdonlowtps.* colt help"));
        assertEquals(DENIED + "bob: " + USAGE, run("as bob cmdonlowtps.gettps colt help"));
        assertEquals(DENIED + "bob: " + USAGE, run("as bob cmdonlowtps.help colt reload"));
        assertEquals("bob: " + USAGE, run("as bob colt.help colt help"));
    }

    @Test
    void tabCompletesTheSubcommandsAPlayerHoldsTheNodeFor() throws Exception {
        start(null);
        assertEquals("[gettps, help]\n", run("tab bob cmdonlowtps.gettps,cmdonlowtps.help colt "));
        // The wildcard adds reload, which comes first, in the same order as the full list in part
        // 001.
        assertEquals("[reload, gettps, help]\n", run("tab bob cmdonlowtps.* colt "));
        assertEquals(List.of("bob"), server.tabComplete(server.getConsoleSender(), "colt "));
    }
}
