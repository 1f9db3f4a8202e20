/*
 * Checks the region buttons in settings. Regions with no host do nothing, and a new region
 * disconnects and reconnects to its host with a fresh handshake. The current region is marked on
 * the hub and in settings, where picking it again only returns to the hub.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;
import dev.tortanex.mod.screen.SettingsScreen;

import org.junit.jupiter.api.Test;

class RegionTest {

    @Test
    void regionButtonsSwitchServersAndTheMarksFollow() {
        hub("0:0:false", "LINKED:bob");
        client.press("Settings");
        assertInstanceOf(SettingsScreen.class, screen());
        assertTrue(text().contains("Currently on: EU"));

        client.press("ASIA");
        client.press("SA");
        assertInstanceOf(SettingsScreen.class, screen(), "ASIA and SA have no host");

        client.press("NA");
        assertEquals("Switching region", server.lastDisconnectReason());
        assertEquals("na.region-host.example", server.address());
        assertEquals(2, server.received(0x13).size(), "a new handshake on the new server");
        // The flag is still set after the switch, while the new connection waits for its menu
        // frame.
        assertTrue(TortaNexMod.suppressConnectCancel);

        // The menu frame from the new server brings back the hub, which now marks NA.
        send(0x08, "0:0:false");
        assertInstanceOf(HubScreen.class, screen());
        var frame = client.render();
        assertEquals(0xFFAA55FF, frame.find("NA").color(), "the hub's region mark");

        client.press("Settings");
        frame = client.render();
        assertNotNull(frame.find("Currently on: NA"));
        // In settings, the current region is marked by a fill in this color that starts at x 176 -
        // 2 = 174.
        assertTrue(frame.draws.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0xFF1E1E30 && d.x() == 176 - 2));

        client.press("NA");
        assertEquals("na.region-host.example", server.address());
        assertEquals(2, server.received(0x13).size(), "no reconnect");
        assertInstanceOf(HubScreen.class, screen(), "already there: back to the hub");
    }
}
