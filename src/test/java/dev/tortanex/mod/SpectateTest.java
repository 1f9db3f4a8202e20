/*
 * Opens the spectate list from the match screen and checks both an empty and a filled match list.
 * Clicking a card asks to spectate that card's first player and closes the screen, and a later
 * 0x0A frame returns to the hub.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class SpectateTest {

    @Test
    void matchListFillsCardsAndACardSpectatesItsFirstPlayer() {
        hub("0:0:false", "LINKED:bob");
        client.press("Start a Match");
        client.click(380, 171); // Spectate
        assertTrue(text().contains("Loading..."));

        send(0x09, "");
        assertTrue(text().contains("No matches in progress."));

        // The entry "broken", which has no colon fields, does not stop the two valid entries from
        // becoming cards; the kit tortanex_smp is shown as SMP.
        send(0x09, "Alice:Bob:2:tortanex_smp|Carl:Dan:1:Axe|broken");
        String text = text();
        assertTrue(text.contains("Alice vs Bob"));
        assertTrue(text.contains("Round 2  \u00b7  SMP"));
        assertTrue(text.contains("Carl vs Dan"));

        client.click(240, 105); // the first card
        assertEquals(List.of("Alice"), server.received(0x16));
        assertNull(screen());

        send(0x0A, "");
        assertInstanceOf(HubScreen.class, screen());
    }
}
