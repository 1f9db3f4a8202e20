/*
 * Opens screens directly with method_1507 instead of through the hub's buttons and checks that
 * each still works. A kit card sets the selected kit and returns to the parent, and the
 * matchmaking screen shows the queue and cancels to the title screen. The credits screen opens its
 * link and goes back.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.InfoCreditsScreen;
import dev.tortanex.mod.screen.KitSelectScreen;
import dev.tortanex.mod.screen.MatchmakingScreen;

import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_437;
import net.minecraft.class_442;
import org.junit.jupiter.api.Test;

class UnopenedScreensTest {

    @Test
    void screensWorkWhenACallerOpensThem() {
        connect();
        client.tick();
        class_437 hub = screen();

        client.method_1507(new KitSelectScreen(hub));
        client.click(240, 103); // the Axe card
        assertEquals("Axe", TortaNexState.selectedKit);
        assertSame(hub, screen());

        // A 0x01 frame with 1300 makes the range read 1250–1499, the band that holds 1300.
        send(0x01, "1300");
        client.method_1507(new MatchmakingScreen());
        String text = text();
        assertTrue(text.contains("Searching for opponent"));
        assertTrue(text.contains("Tier range:  1250\u20131499"));
        client.press("Cancel Queue");
        assertFalse(TortaNexState.inQueue);
        // Cancelling from this screen leads to the title screen, not to the hub it was opened
        // over.
        assertInstanceOf(class_442.class, screen());

        class_437 title = screen();
        client.method_1507(new InfoCreditsScreen(title));
        assertTrue(text().contains("Info & Credits"));
        client.press("Open pvp-ladder.example");
        assertEquals(List.of("https://www.pvp-ladder.example"), class_156.method_668().opened);
        client.press("Back");
        assertSame(title, screen());
    }
}
