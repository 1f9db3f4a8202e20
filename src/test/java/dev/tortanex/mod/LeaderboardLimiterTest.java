/*
 * Exercises the per-tick leaderboard limiter. Only one request may be unanswered at a time, and a
 * cooldown of a little over three seconds counts from each send. Explicitly requested kits go
 * before prefetched ones, and kits already cached are skipped. A request left unanswered for about
 * ten seconds frees its slot on one tick and is sent again on the next.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.List;

import org.junit.jupiter.api.Test;

class LeaderboardLimiterTest {

    @Test
    void oneRequestOnTheWireCooledDownPriorityFirstCachedSkippedAndRetried() {
        connect();
        client.tick(); // the hub asks for Sword and queues every kit for prefetch
        // Queued as a priority request while the Sword request is still unanswered.
        ClientChannelHandler.requestLeaderboard("tortanex_potion");
        client.tick();
        assertEquals(List.of("Sword:0:-1"), server.received(0x12), "one request on the wire");

        send(0x06, "Sword:0:0:0");
        assertEquals(1, server.received(0x12).size(), "the cooldown counts from the send");
        // Each sleep runs just past the cooldown, so the next tick may send.
        sleep(3100);
        client.tick();
        assertEquals("tortanex_potion:0:-1", server.received(0x12).get(1), "priority before prefetch");

        send(0x06, "tortanex_potion:0:0:0");
        send(0x06, "Axe:0:0:0");
        sleep(3100);
        client.tick();
        assertEquals("tortanex_smp:0:-1", server.received(0x12).get(2), "cached Sword and Axe are skipped");

        // 10,100 ms is past the timeout for the smp request, which never got a reply.
        sleep(10_100);
        client.tick();
        assertEquals(3, server.received(0x12).size(), "the timed-out slot is freed on one tick");
        client.tick();
        assertEquals("tortanex_smp:0:-1", server.received(0x12).get(3), "and the kit is sent again on the next");
    }
}
