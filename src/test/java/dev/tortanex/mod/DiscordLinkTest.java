/*
 * Covers the Discord link screen. A blank code is rejected with a message and nothing is sent, and
 * typing clears that message. A typed code is trimmed and uppercased before going out as packet
 * 0x14, and a LINKED status packet updates state and re-initialises the open hub.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;
import dev.tortanex.mod.screen.LinkDiscordScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class DiscordLinkTest {

    @Test
    void codeIsCheckedNormalisedSentAndStatusReopensTheHubLinked() {
        hub("0:0:false", "UNLINKED");
        client.press("Link Discord");
        assertInstanceOf(LinkDiscordScreen.class, screen());

        // A code of only spaces counts as empty.
        client.type("   ");
        client.press("Confirm");
        assertTrue(text().contains("Please enter a code"));
        assertEquals(List.of(), server.received(0x14));

        client.click(240, 128); // back into the code field
        client.type(" ab12 ");
        assertFalse(text().contains("Please enter a code"), "typing clears the error");
        // 257 is the GLFW Enter key code, and Enter submits the same way Confirm does.
        assertTrue(client.key(257));
        assertEquals(List.of("AB12"), server.received(0x14));
        assertInstanceOf(HubScreen.class, screen());

        // The text after the first colon becomes linkedDiscordUsername.
        send(0x07, "LINKED:bob#1");
        assertTrue(TortaNexState.discordLinked);
        assertEquals("bob#1", TortaNexState.linkedDiscordUsername);
        assertFalse(text().contains("Link Discord"), "the open hub was re-initialised");
    }
}
