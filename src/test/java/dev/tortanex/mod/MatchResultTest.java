/*
 * Follows ranked matches from match found, through scoring, to the result. The win updates the
 * sword rating and drops the cached sword leaderboard, and the result screen shows both players,
 * the score, the kit and the arena. Continue leads to rank progress and Done back to the hub,
 * which asks for stats again. A second win crosses a tier boundary and the result screen moves on
 * by itself, and a loss back under 1250 reports a rank down.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;
import dev.tortanex.mod.screen.PostMatchScreen;
import dev.tortanex.mod.screen.RankProgressScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class MatchResultTest {

    @Test
    void matchIsFoundScoredAndEndsInResultAndRankProgress() {
        hub("1180:1000:false", "LINKED:bob");
        send(0x0D, "Steve:1180:1000:0:0:0:0:0:0:0:0:4:2");
        send(0x06, "Sword:4:10:2|1:Steve:1180");
        assertTrue(TortaNexState.leaderboardCacheByKit.containsKey("sword"));

        // Match found keeps the player in the world and opens no screen.
        send(0x03, "Bob:1200:1180:Sword:Nether");
        assertNull(screen());
        // The fields set my score 2, opponent score 1 and round 3, shown as "2 — 1".
        send(0x04, "2:1:3");
        send(0x05, "WIN:1190:10");
        assertInstanceOf(PostMatchScreen.class, screen());
        assertEquals(1190, TortaNexState.mySwordElo);
        // The key "sword" comes from normalizeLeaderboardKitKey("Sword").
        assertFalse(TortaNexState.leaderboardCacheByKit.containsKey("sword"), "the kit's leaderboard is stale");
        String text = text();
        for (String line : new String[] {"\u2726  VICTORY", "Steve", "1180 MMR", "Bob", "1200 MMR", "2  \u2014  1", "Sword  \u00b7  Nether"})
            assertTrue(text.contains(line), line);

        client.press("Continue");
        assertInstanceOf(RankProgressScreen.class, screen());
        assertTrue(text().contains("+10 MMR"));
        // A streak of one shows no streak line; the second win below does show one.
        assertFalse(text().contains("Win Streak"));
        client.press("Done");
        assertInstanceOf(HubScreen.class, screen());
        assertEquals(1190, TortaNexState.mySwordElo, "the hub keeps the new rating");
        assertEquals(List.of("Steve", "Steve"), server.received(0x17), "and asks the server again");

        send(0x03, "Bob:1200:1190:Sword:Nether");
        // 1255 crosses the 1250 floor, so HT5 becomes LT4, and 1500 - 1255 = 245 MMR remain to
        // HT4.
        send(0x05, "WIN:1255:65");
        sleep(5100);
        client.render();
        assertInstanceOf(RankProgressScreen.class, screen(), "the result screen moves on by itself after 5 s");
        sleep(1600);
        text = text();
        for (String line : new String[] {"New MMR:  1255", "Rank Up!  HT5 \u2192 LT4", "245 MMR to HT4", "\u2605 2-Win Streak!"})
            assertTrue(text.contains(line), line);
        assertEquals(2, TortaNexState.sessionWins);

        client.press("Done");
        send(0x03, "Bob:1200:1255:Sword:Nether");
        // 1245 is below 1250, which drops the player back to HT5.
        send(0x05, "LOSS:1245:-10");
        client.press("Continue");
        sleep(1600);
        assertTrue(text().contains("Rank Down!  LT4 \u2192 HT5"), "a drop across a tier boundary");
    }
}
