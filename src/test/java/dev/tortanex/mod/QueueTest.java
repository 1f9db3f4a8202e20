/*
 * Walks a linked player through ranked queueing: numbers arrive on the kit tiles, and a pick sends
 * the request and returns to the hub, which shows the wait. A cancel, a refusal and a 0x02 frame
 * each end the queue.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.HubScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class QueueTest {

    @Test
    void linkedPlayerQueuesForAKitWaitsAndCancels() {
        hub("0:0:false", "LINKED:bob");
        client.press("Start a Match");
        client.click(136, 135); // Ranked
        // Each pipe-separated entry pairs a kit with the number drawn on its tile; only Sword's 3
        // has its color checked.
        send(0x0C, "Sword:3|Axe:0|tortanex_smp:7");
        var frame = client.render();
        assertEquals(0xFF44CC44, frame.find("3").color());
        assertNotNull(frame.find("0"));
        assertNotNull(frame.find("7"));

        client.click(148, 135); // the Axe tile
        assertEquals(List.of("Axe"), server.received(0x10));
        assertInstanceOf(HubScreen.class, screen());

        send(0x01, "1000");
        String text = text();
        assertTrue(text.contains("Waiting for player"));
        assertTrue(text.contains("Kit: Axe  (00:00)"));
        assertTrue(text.contains("Searching..."));

        // Cancelling sends an empty payload and clears the queue flag before the server answers.
        client.press("Cancel Queue");
        assertEquals(List.of(""), server.received(0x11));
        assertFalse(TortaNexState.inQueue);

        send(0x0B, "Already in a match");
        assertTrue(text().contains("Can't queue"));
        assertTrue(text().contains("Already in a match"));

        // Once queued again, the 0x02 frame clears the queue and the hub shows its start button.
        send(0x01, "1000");
        send(0x02, "");
        assertFalse(TortaNexState.inQueue);
        assertTrue(text().contains("Start a Match"));
    }
}
