/*
 * Walks through the stats screen's leaderboard: the loading state, medal colours on the top two
 * rows, tier labels per row, and the player's own row pinned below the list. It also covers the
 * tier filter, switching kit under the request cooldown, and scrolling a board longer than the
 * eight visible rows.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.StatsScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class LeaderboardTest {

    @Test
    void statsScreenShowsFilteredRowsWithMedalsOwnRowAndScroll() {
        hub("0:0:false", "LINKED:bob");
        client.press("#");
        assertInstanceOf(StatsScreen.class, screen());
        assertTrue(text().contains("Loading"));
        assertEquals(List.of("Sword:0:-1"), server.received(0x12), "the hub's request is still on the wire");

        // The player's own stats give sword rank 9 and axe rank 40, which appear later as the
        // pinned own rows.
        send(0x0D, "Steve:1200:1000:0:0:0:9:40:0:0:0:1:1");
        // The header is kit:myRank:wins:losses, followed by pos:name:elo rows separated by |. A
        // lowercase kit name still lands under the "sword" key.
        send(0x06, "sword:9:1:1|1:Alice:3100|2:Bob:2600|3:Carl:1300|4:Dan:900");
        var frame = client.render();
        assertEquals(0xFFFFD700, frame.find("#1").color());
        assertEquals(0xFFCCCCCC, frame.find("#2").color());
        // 3100 is at or above 3000, so the row reads HT1.
        assertNotNull(frame.find("HT1  3100 MMR"));
        assertNotNull(frame.find("Steve \u25c4"), "own row pinned below the board");
        assertNotNull(frame.find("#9"));

        // One step right from All selects LT5, which keeps only the 900 row (1–999).
        client.click(181, 40); // tier filter \u25ba: LT5
        String text = text();
        assertTrue(text.contains("Dan"));
        assertFalse(text.contains("Alice"));
        client.click(93, 40);  // tier filter \u25c4: All

        // Axe is not cached, so the screen shows Loading and queues a request that the cooldown
        // holds back.
        client.click(370, 40); // kit filter \u25ba: Axe
        assertTrue(text().contains("Kit: Axe"));
        assertTrue(text().contains("Loading"));
        client.tick();
        assertEquals(1, server.received(0x12).size(), "held back by the 3050 ms cooldown");
        sleep(3100);
        client.tick();
        assertEquals(List.of("Sword:0:-1", "Axe:0:-1"), server.received(0x12));

        // Fifteen rows rated 1999 down to 1985.
        StringBuilder rows = new StringBuilder("Axe:0:0:0");
        for (int i = 1; i <= 15; i++) rows.append('|').append(i).append(":P").append(i).append(':').append(2000 - i);
        send(0x06, rows.toString());
        // Eight rows fit, so the counter reads 1–8 of 15, and one scroll step shifts the window by
        // one row.
        assertTrue(text().contains("1\u20138 / 15"));
        client.scroll(-1);
        frame = client.render();
        assertNotNull(frame.find("2\u20139 / 15"));
        assertNull(frame.find("P1"));
        assertNotNull(frame.find("#40"), "own row pinned below a full board");
    }
}
