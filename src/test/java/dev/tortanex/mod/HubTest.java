/*
 * A show-menu packet opens the hub. On opening, the hub requests the sword leaderboard (0x12) and
 * the player's own stats (0x17), and myElo is set from the packet. The rendered frame carries
 * every button label plus the version, region and beta marks. Back to Main Menu disconnects with
 * the reason "Leaving" and returns to the title screen.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;

import java.util.List;

import net.minecraft.class_442;
import org.junit.jupiter.api.Test;

class HubTest {

    @Test
    void showMenuOpensTheHubWhichAsksForDataAndDrawsItsMarks() {
        hub("1250:1000:false", "UNLINKED");
        assertInstanceOf(HubScreen.class, screen());
        assertEquals(List.of("Sword:0:-1"), server.received(0x12));
        assertEquals(List.of("Steve"), server.received(0x17));
        assertEquals(1250, TortaNexState.myElo);

        String text = String.join("\n", client.render(465, 250).texts());
        for (String label : List.of("Start a Match", "Settings", "Back to Main Menu", "Link Discord", "My Matches",
                "Leaderboard", "Profile", "v1.0.0", "EU", "BETA", "This is a beta version of TortaNex."))
            assertTrue(text.contains(label), label);
        assertFalse(text.contains("Close"), "Close is for operators only");

        client.press("Back to Main Menu");
        assertInstanceOf(class_442.class, screen());
        assertEquals("Leaving", server.lastDisconnectReason());
        // The connection itself is dropped, not just the screen.
        assertNull(client.method_1562());
    }
}
