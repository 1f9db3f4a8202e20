/*
 * Checks the match history screen. Rows are read from the viewer's side: WIN or LOSS, the viewer's
 * score first and the viewer's own rating change. An entry with too few fields is dropped, and
 * history is requested again only after a match end makes it stale.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.MatchHistoryScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class MatchHistoryTest {

    @Test
    void historyRowsReadFromTheViewersSideAndAreFetchedOnlyWhenStale() {
        hub("0:0:false", "LINKED:bob");
        client.press("\u25b6");
        assertInstanceOf(MatchHistoryScreen.class, screen());
        assertTrue(text().contains("Loading..."));
        assertEquals(List.of("Steve"), server.received(0x19));

        // The second entry names the viewer second and in lowercase, so it still matches and its
        // score flips to 0 - 2. The time inside played_at adds colons that still parse.
        send(0x0E, "Steve:Bob:Steve:3:1:1200:1180:15:-15:4:300:Sword:Nether:2026-01-01 10:00"
                + "|Carl:steve:Carl:2:0:1300:1185:12:-12:2:120:tortanex_smp:End:2026-01-02|short:entry");
        var frame = client.render();
        for (String line : new String[] {"WIN", "Bob", "3 - 1", "+15", "Sword", "LOSS", "Carl", "0 - 2", "-12", "tortanex_smp"})
            assertNotNull(frame.find(line), line);
        assertEquals(0xFF22CC44, frame.find("+15").color());

        client.press("Back");
        client.press("\u25b6");
        // The history is still fresh for the same player, so no new 0x19 request goes out.
        assertEquals(1, server.received(0x19).size(), "a fresh history is not asked for again");

        // A match end clears the loaded flag, so reopening the screen asks again.
        send(0x05, "LOSS:0:0");
        client.press("Continue");
        client.press("Done");
        client.press("\u25b6");
        assertEquals(2, server.received(0x19).size(), "a match end makes it stale");
        // An empty reply gives an empty list, which is shown as the no-matches message.
        send(0x0E, "");
        assertTrue(text().contains("No matches played yet"));
    }
}
