/*
 * The hub's "!" button opens the project website once, which is checked against the list of
 * addresses the system link opener recorded.
 */
package dev.tortanex.mod;

import static dev.tortanex.mod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_156;
import org.junit.jupiter.api.Test;

class InfoLinkTest {

    @Test
    void hubInfoButtonOpensTheWebsite() {
        hub("0:0:false", "LINKED:bob");
        client.press("!");
        assertEquals(List.of("https://www.pvp-ladder.example"), class_156.method_668().opened);
    }
}
