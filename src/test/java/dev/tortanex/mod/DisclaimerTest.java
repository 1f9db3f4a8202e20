/*
 * Drives the title screen's TortaNex button through the disclaimer: the two link buttons, the
 * checkbox that gates Proceed, Cancel, and connecting to the EU host, after which the hub opens.
 * The second test shows that acceptance is saved per game folder and that, once saved, the button
 * connects directly.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.tortanex.mod.screen.DisclaimerScreen;
import dev.tortanex.mod.screen.HubScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_442;
import org.junit.jupiter.api.Test;

class DisclaimerTest {

    @Test
    void checkboxEnablesProceedWhichConnectsToTheHub() {
        boot(freshGameDir());
        client.press("TortaNex");
        // Not yet accepted, so the button opens the disclaimer instead of connecting.
        assertInstanceOf(DisclaimerScreen.class, screen());
        client.press("Privacy Policy");
        client.press("Guidelines");
        assertEquals(List.of("https://www.pvp-ladder.example/privacy", "https://www.pvp-ladder.example/guidelines"),
                class_156.method_668().opened);

        client.press("Proceed");
        assertInstanceOf(DisclaimerScreen.class, screen(), "Proceed is disabled until the box is ticked");
        // No connection is attempted while the box is unticked.
        assertNull(server.address());

        client.press("Cancel");
        assertInstanceOf(class_442.class, screen());

        client.press("TortaNex");
        client.press("\u2610");
        client.press("Proceed");
        // Proceed connects right away, but the hub appears only after the following tick.
        assertEquals("eu.pvp-ladder.example", server.address());
        client.tick();
        assertInstanceOf(HubScreen.class, screen());
    }

    @Test
    void acceptanceSurvivesARestart() {
        Path accepted = freshGameDir();
        boot(accepted);
        client.press("TortaNex");
        client.press("\u2610");
        client.press("Proceed");

        // A new folder has its own config directory, so the file saved during the first boot is
        // absent.
        boot(freshGameDir());
        client.press("TortaNex");
        assertInstanceOf(DisclaimerScreen.class, screen(), "another game folder has not accepted");

        boot(accepted);
        client.press("TortaNex");
        // The flag is saved on disk, so load at boot sets it and the button goes straight to
        // connect.
        assertEquals("eu.pvp-ladder.example", server.address());
        client.tick();
        assertInstanceOf(HubScreen.class, screen());
    }
}
