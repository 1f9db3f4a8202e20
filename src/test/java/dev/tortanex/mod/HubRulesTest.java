/*
 * Checks hub rules that depend on state. Operators get a Close button and linked accounts get no
 * Link Discord button. While queued, Settings is disabled and a show-menu packet neither opens a
 * screen nor changes any fields.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;

import org.junit.jupiter.api.Test;

class HubRulesTest {

    @Test
    void operatorsGetCloseAndLinkedAccountsNoLinkButton() {
        // The operator field is read as TRUE in capitals, and Close still appears.
        hub("0:0:TRUE", "LINKED:bob");
        String text = text();
        assertTrue(text.contains("Close"));
        assertFalse(text.contains("Link Discord"));
        client.press("Close");
        assertNull(screen());
    }

    @Test
    void showMenuIsIgnoredWhileQueuedAndButtonsFollowTheQueue() {
        hub("0:0:false", "LINKED:bob");
        send(0x01, "1000");
        assertTrue(text().contains("Searching..."));
        client.press("Settings");
        assertInstanceOf(HubScreen.class, screen(), "Settings is disabled while queued");

        client.method_1507(null);
        // Sent while still queued, so neither the operator flag nor the rating changes.
        send(0x08, "1500:1500:true");
        assertNull(screen());
        assertFalse(TortaNexState.isOp);
        assertEquals(0, TortaNexState.mySwordElo);
        send(0x02, "");
    }
}
