/*
 * Checks that an unlinked player who picks a ranked kit stays on the kit screen with a prompt to
 * link Discord, and that no queue request reaches the server.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.SelectKitScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class QueueBlockTest {

    @Test
    void unlinkedPlayerIsToldToLinkAndNothingIsSent() {
        hub("0:0:false", "UNLINKED");
        client.press("Start a Match");
        client.click(136, 135); // Ranked
        client.click(56, 135);  // the Sword tile
        assertInstanceOf(SelectKitScreen.class, screen());
        assertTrue(text().contains("Link Discord first!"));
        assertEquals(List.of(), server.received(0x10));
    }
}
