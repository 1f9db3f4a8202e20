/*
 * Feeds edge-case and malformed payloads straight to the packet handlers and checks what state
 * changes. It covers minimum field counts, number parsing that falls back on garbage,
 * case-sensitive keywords, kit counts being replaced, exact field counts for stats and history,
 * and the report reply. The @BeforeAll connect and single tick open the hub once for every test in
 * the class.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.api.PlayerData;
import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PacketParsingTest {

    @BeforeAll
    static void inTheHub() {
        connect();
        client.tick();
    }

    @Test
    void matchFoundAndScoreNeedThreeFieldsAndFallBack() {
        String opponent = TortaNexState.opponentName;
        // Two fields are fewer than the three needed, so the packet is dropped.
        send(0x03, "Zed:1200");
        assertEquals(opponent, TortaNexState.opponentName, "two fields are ignored");

        int opponentElo = TortaNexState.opponentElo;
        // The third field " 1180 " is trimmed and parsed into myElo. The non-numeric second field
        // leaves opponentElo unchanged, and the missing mode and arena fall back to Sword and
        // Random.
        send(0x03, "Zed:strong: 1180 ");
        assertEquals("Zed", TortaNexState.opponentName);
        assertEquals(opponentElo, TortaNexState.opponentElo);
        assertEquals(1180, TortaNexState.myElo);
        assertEquals("Sword", TortaNexState.mode);
        assertEquals("Random", TortaNexState.arena);

        // With only two fields the match stays inactive.
        send(0x04, "2:1");
        assertFalse(TortaNexState.matchActive);
        // The unparsable "a" becomes 0 for my score.
        send(0x04, "a:1:2");
        assertEquals(List.of(0, 1, 2), List.of(TortaNexState.myScore, TortaNexState.opponentScore, TortaNexState.currentRound));
        assertTrue(TortaNexState.matchActive);
    }

    @Test
    void matchEndCountsOnlyExactWinAndKeepsTheRatingOnGarbage() {
        int losses = TortaNexState.sessionLosses;
        send(0x05, "WIN:1300");
        assertEquals(losses, TortaNexState.sessionLosses, "two fields are ignored");
        // Lowercase "win" is not WIN, so it counts as a loss and resets the streak, but the rating
        // of 1300 is still applied.
        send(0x05, "win:1300:5");
        assertFalse(TortaNexState.lastMatchWon);
        assertEquals(losses + 1, TortaNexState.sessionLosses);
        assertEquals(0, TortaNexState.currentWinStreak);

        // "abc" cannot be parsed, so newElo and the sword rating keep the current 1300.
        send(0x05, "WIN:abc:7");
        assertTrue(TortaNexState.lastMatchWon);
        assertEquals(1300, TortaNexState.newElo, "an unparsable rating keeps myElo");
        assertEquals(1300, TortaNexState.mySwordElo);
    }

    @Test
    void discordStatusLinksOnlyWithAColon() {
        // Without a colon, LINKED does not count as a link; an empty name after the colon still
        // does.
        send(0x07, "LINKED");
        assertFalse(TortaNexState.discordLinked);
        assertNull(TortaNexState.linkedDiscordUsername);
        send(0x07, "LINKED:");
        assertTrue(TortaNexState.discordLinked);
        assertEquals("", TortaNexState.linkedDiscordUsername);
    }

    @Test
    void kitCountsAreReplacedAndEntriesWithoutAColonSkipped() {
        send(0x0C, "Sword:3|Axe:2");
        // This packet replaces the whole map from the first one. Kit keys are trimmed and
        // lowercased, counts are trimmed, and "junk" without a colon is skipped.
        send(0x0C, " Axe : 4 |junk");
        assertEquals(Map.of("axe", 4), TortaNexState.kitPlayerCounts);
    }

    @Test
    void statsAndHistoryNeedTheirExactFieldCounts() {
        List<PlayerData.PlayerStats> stats = new ArrayList<>();
        ClientChannelHandler.requestPlayerStats("Steve", stats::add);
        // Twelve fields instead of thirteen, so the callback receives null, the same as for a
        // missing player.
        send(0x0D, "Steve:1:2:3:4:5:6:7:8:9:10:11");
        assertNull(stats.get(0), "twelve fields read as a missing player");

        ClientChannelHandler.requestPlayerStats("Ann", stats::add);
        // A fourteenth field is tolerated, and the unparsable "x" reads as 0.
        send(0x0D, "Ann:1320:x:0:0:0:7:0:0:0:0:2:1:extra");
        assertEquals(new PlayerData.PlayerStats("Ann", 1320, 0, 0, 0, 0, 7, 0, 0, 0, 0, 2, 0), stats.get(1));

        List<List<PlayerData.MatchEntry>> history = new ArrayList<>();
        ClientChannelHandler.requestMatchHistory("Steve", history::add);
        // The first entry splits into fifteen pieces because "12:30" holds a colon, and the extra
        // piece rejoins into played_at. The second entry has thirteen pieces and is skipped.
        send(0x0E, "a:b:a:1:0:0:0:0:0:0:0:Sword:End:12:30|a:b:a:1:0:0:0:0:0:0:0:Sword");
        assertEquals(1, history.get(0).size(), "thirteen fields are skipped");
        assertEquals("12:30", history.get(0).get(0).played_at());
        ClientChannelHandler.requestMatchHistory("Steve", history::add);
        // An empty payload gives an empty list, not null.
        send(0x0E, "");
        assertEquals(List.of(), history.get(1));
    }

    @Test
    void reportSucceedsOnlyOnExactlyOK() {
        List<Boolean> results = new ArrayList<>();
        ClientChannelHandler.submitReport("Steve", "Bob", "Macro", results::add);
        // Only the exact uppercase "OK" reports success; "ok" reports failure.
        send(0x0F, "ok");
        ClientChannelHandler.submitReport("Steve", "Bob", "Macro", results::add);
        send(0x0F, "OK");
        assertEquals(List.of(false, true), results);
    }
}
