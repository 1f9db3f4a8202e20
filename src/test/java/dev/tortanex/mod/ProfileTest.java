/*
 * Opens the profile from the hub and checks that one stats reply fills in the career numbers, tier
 * label and progress bar, that scrolling brings the kit rows into view, and that a button leads on
 * to match history.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.MatchHistoryScreen;
import dev.tortanex.mod.screen.ProfileScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProfileTest {

    @Test
    void profileShowsOwnCareerAndKitRowsAndScrolls() {
        hub("0:0:false", "LINKED:bob");
        client.click(455, 191); // the face under "Profile"
        assertInstanceOf(ProfileScreen.class, screen());
        assertTrue(text().contains("Loading..."));

        // With 2 wins and 1 loss, the rate shows as 66%, since 200 / 3 = 66.67 is rounded down;
        // 1320 MMR is labelled LT4.
        send(0x0D, "Steve:1320:0:0:0:0:7:0:0:0:0:2:1");
        assertEquals(List.of("Steve"), server.received(0x17), "the hub's request answers the profile too");
        var frame = client.render();
        for (String line : new String[] {"Wins", "2", "Losses", "1", "Win Rate  66%", "LT4  \u00b7  1320 MMR", "#7", "Unranked"})
            assertNotNull(frame.find(line), line);
        int lt4Color = frame.find("LT4  \u00b7  1320 MMR").color();
        // 1320 is 70 into the 250-wide band that starts at 1250, which is 28%, so the fill is 268
        // * 28 / 100 = 75 wide.
        assertTrue(frame.draws.stream().anyMatch(d -> d.kind().equals("fill") && d.w() == 268 * 28 / 100 && d.color() == lt4Color),
                "the bar is 28% through LT4");
        assertNull(frame.find("Neth Pot"), "below the scrolling band");

        client.scroll(-20);
        frame = client.render();
        assertNotNull(frame.find("Neth Pot"));
        assertNull(frame.find("Career Stats"));

        client.press("Match History");
        assertInstanceOf(MatchHistoryScreen.class, screen());
    }
}
