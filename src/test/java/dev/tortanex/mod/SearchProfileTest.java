/*
 * Checks the profile search. Names of two characters are refused, a valid name sends a stats
 * request, and an empty reply shows not found. The button then cools down for two seconds, and a
 * found player's stats are drawn.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class SearchProfileTest {

    @Test
    void searchAcceptsValidNamesShowsResultsAndCoolsDown() {
        hub("0:0:false", "LINKED:bob");
        // The hub's own stats request is answered first, so the search request is not left waiting
        // behind it.
        send(0x0D, "Steve:0:0:0:0:0:0:0:0:0:0:0:0");
        client.press("?");
        client.click(206, 45); // the name field
        client.type("ab");
        client.press("Search");
        assertTrue(text().contains("Enter a username to search"), "two characters are too few");

        client.click(206, 45);
        // Clicking the field again keeps "ab", so the request carries "abc".
        client.type("c");
        client.press("Search");
        assertTrue(text().contains("Loading..."));
        assertEquals(List.of("Steve", "abc"), server.received(0x17));
        send(0x0D, "");
        assertTrue(text().contains("Player not found"));
        client.press("Search");
        assertEquals(2, server.received(0x17).size(), "the button cools down for 2 s");
        sleep(2050);
        client.tick();
        client.press("Back");

        client.press("?");
        client.click(206, 45);
        client.type("Bob_2");
        client.press("Search");
        // 7 wins and 3 losses give 70%, and 2100 MMR is labelled HT3.
        send(0x0D, "Bob_2:2100:0:0:0:0:3:0:0:0:0:7:3");
        String text = text();
        assertTrue(text.contains("Bob_2"));
        assertTrue(text.contains("Win Rate  70%"));
        assertTrue(text.contains("HT3  \u00b7  2100 MMR"));
    }
}
