/*
 * Reaches the report screen from a lost match's result. Submit sends nothing until a reason is
 * chosen, and the chosen reasons and the Other text are joined into one frame. A confirmation
 * returns to the rank screen after a delay.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.RankProgressScreen;
import dev.tortanex.mod.screen.ReportScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReportTest {

    @Test
    void reportNeedsASelectionSendsTheReasonAndReturns() {
        hub("0:0:false", "LINKED:bob");
        send(0x03, "Bob:1200:1180:Sword:Nether");
        send(0x05, "LOSS:1170:-10");
        client.press("Continue");
        client.press("Report Opponent");
        assertInstanceOf(ReportScreen.class, screen());

        client.press("Submit");
        // Other on its own, with its field still empty, is not enough to send anything.
        client.press("Other");
        client.press("Submit");
        assertEquals(List.of(), server.received(0x1A), "nothing to submit without a reason");

        client.click(240, 151); // the "Other" field
        client.type("spam");
        client.press("Macro");
        client.press("Submit");
        assertEquals(List.of("Steve:Bob:Macro, Other: spam"), server.received(0x1A));

        send(0x0F, "OK");
        assertTrue(text().contains("\u2713 Reported!"));
        // After the OK reply, the screen stays for 28 ticks and leaves on the 29th.
        for (int i = 0; i < 28; i++) client.tick();
        assertInstanceOf(ReportScreen.class, screen());
        client.tick();
        assertInstanceOf(RankProgressScreen.class, screen());
    }
}
