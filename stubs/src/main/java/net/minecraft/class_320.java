// Stand-in for the game's session (host stub, not the real game): an offline user name and its UUID.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class class_320 {
    private final String userName;

    public class_320(String userName) { this.userName = userName; }

    public String method_1676() { return userName; }

    public UUID method_44717() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + userName).getBytes(StandardCharsets.UTF_8));
    }
}
