/*
 * Checks frame size limits and malformed frames on packet type 0x08. An oversized frame is refused
 * and opens nothing, truncated frames are each logged once with no effect, and a frame just under
 * the limit opens a screen.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CodecTest {

    @Test
    void oversizedFramesAreRefusedAndShortOnesLoggedWithoutEffect() {
        connect();
        client.tick();
        client.method_1507(null);

        // The test host's send throws IllegalArgumentException for a payload this large, so
        // nothing reaches the client.
        assertThrows(IllegalArgumentException.class, () -> server.send(0x08, "1:2:" + "x".repeat(32_800)));
        client.tick();
        assertNull(screen(), "the refused menu frame opened nothing");

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is swapped for a buffer so the parse failures can be counted, and finally
        // restores it even if the tick throws.
        System.setErr(new PrintStream(log, true));
        try {
            server.sendRaw(new byte[] {0x08});
            server.sendRaw(new byte[] {0x08, 0x00, 0x05, 'a'});
            client.tick();
        } finally {
            System.setErr(err);
        }
        assertNull(screen());
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // equals the number of occurrences: exactly two logged failures.
        assertEquals(2, log.toString().split("Failed to parse server packet", -1).length - 1);

        // 32,760 characters plus the prefix is accepted, so the limit falls between this size and
        // the refused 32,800.
        server.send(0x08, "1:2:" + "x".repeat(32_760));
        client.tick();
        assertNotNull(screen(), "a frame at the limit is taken");
    }
}
