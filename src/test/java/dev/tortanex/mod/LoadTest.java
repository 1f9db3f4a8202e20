/*
 * Confirms that the mod sends the version from fabric.mod.json as its handshake (0x13) on join. It
 * stays in the world until a tick opens the pending hub, and then opens the result screen for a
 * match-end packet.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.tortanex.mod.screen.HubScreen;
import dev.tortanex.mod.screen.PostMatchScreen;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void loadedModHandshakesOnJoinAndOpensPendingScreensOnTick() throws Exception {
        String version;
        // The expected version is read from the packaged metadata rather than written into the
        // test.
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            version = JsonParser.parseReader(in).getAsJsonObject().get("version").getAsString();
        }
        connect();
        assertEquals(List.of(version), server.received(0x13));
        assertNull(screen(), "in the world until a tick opens the pending hub");

        client.tick();
        assertInstanceOf(HubScreen.class, screen());

        send(0x05, "WIN:1010:10");
        assertInstanceOf(PostMatchScreen.class, screen());
    }
}
