/*
 * Exercises the stats request queue behind requestPlayerStats, with only one request in flight at
 * a time. Callers asking for the same name in any letter case share one reply, and once a reply is
 * in, that name is answered at once from a cache, with null for a player who was not found. A
 * disconnect drops the request in flight, so the next one goes out at once, and a request made
 * with no player is not sent.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatsQueueTest {

    @Test
    void oneRequestAtATimeRepliesServeEveryCallerAndMissingPlayersAreCached() {
        connect();
        client.tick(); // the hub asks for Steve
        List<String> got = new ArrayList<>();
        ClientChannelHandler.requestPlayerStats("STEVE", s -> got.add("me " + s.total_wins()));
        ClientChannelHandler.requestPlayerStats("Bob", s -> got.add("bob " + s));
        ClientChannelHandler.requestPlayerStats("Carl", s -> got.add("carl " + s.minecraft_name()));
        ClientChannelHandler.requestPlayerStats("bob", s -> got.add("bob " + s));
        // Steve is still in flight, so STEVE joins that request while Bob, Carl and bob wait.
        assertEquals(List.of("Steve"), server.received(0x17));

        send(0x0D, "Steve:0:0:0:0:0:0:0:0:0:0:4:1");
        assertEquals(4, TortaNexState.totalWins, "the hub's caller was answered");
        assertEquals(List.of("me 4"), got);
        // Names that waited in the queue go out lowercased, as bob and later carl do, while a name
        // sent at once keeps its spelling.
        assertEquals(List.of("Steve", "bob"), server.received(0x17));

        // The empty reply answers both bob callers with null.
        send(0x0D, "");
        assertEquals(List.of("me 4", "bob null", "bob null"), got);
        send(0x0D, "Carl:0:0:0:0:0:0:0:0:0:0:0:0");
        assertEquals(List.of("Steve", "bob", "carl"), server.received(0x17));

        ClientChannelHandler.requestPlayerStats("BOB", s -> got.add("bob again " + s));
        ClientChannelHandler.requestPlayerStats("steve", s -> got.add("me again " + s.total_wins()));
        // BOB and steve are both answered from the cache straight away, with no new request.
        assertEquals(List.of("me 4", "bob null", "bob null", "carl Carl", "bob again null", "me again 4"), got);
        assertEquals(3, server.received(0x17).size());

        // A request cut off by a disconnect, or made with no player, leaves nothing in flight.
        ClientChannelHandler.requestPlayerStats("Dan", s -> got.add("dan " + s));
        client.press("Back to Main Menu");
        ClientChannelHandler.requestPlayerStats("Fay", s -> got.add("fay " + s));
        client.press("TortaNex");
        client.tick();
        ClientChannelHandler.requestPlayerStats("Eve", s -> got.add("eve " + s));
        // Fay is missing because she was asked for while disconnected, and Eve goes out at once
        // because the disconnect dropped Dan's request.
        assertEquals(List.of("Steve", "bob", "carl", "Dan", "Eve"), server.received(0x17));
    }
}
