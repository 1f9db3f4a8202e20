/*
 * Clicks the mode tiles at fixed screen positions. Casual does nothing, Spectate opens the
 * spectate list and sends an empty 0x15 request, and Ranked opens kit selection.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.SelectKitScreen;
import dev.tortanex.mod.screen.SelectMatchScreen;
import dev.tortanex.mod.screen.SpectateScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModeSelectTest {

    @Test
    void rankedOpensKitsSpectateAsksForMatchesOtherTilesDoNothing() {
        hub("0:0:false", "LINKED:bob");
        client.press("Start a Match");
        assertInstanceOf(SelectMatchScreen.class, screen());

        client.click(280, 99); // Casual Mode tile
        assertInstanceOf(SelectMatchScreen.class, screen());

        client.click(380, 171); // Spectate tile
        assertInstanceOf(SpectateScreen.class, screen());
        // The spectate request carries an empty payload.
        assertEquals(List.of(""), server.received(0x15));

        client.press("Back");
        client.click(136, 135); // Ranked tile
        assertInstanceOf(SelectKitScreen.class, screen());
    }
}
