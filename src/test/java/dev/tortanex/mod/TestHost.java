package dev.tortanex.mod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.class_437;
import stubs.GameServer;

/** Plays the host and the player on the stand-in client; each test class runs in its own JVM. */
final class TestHost {
    static class_310 client;
    static GameServer server;

    private TestHost() {}

    static Path freshGameDir() {
        try {
            return Files.createTempDirectory("tortanex-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void boot(Path gameDir) {
        client = class_310.boot("Steve", gameDir);
        server = client.server();
    }

    /** A fresh game folder: the title screen's button, the disclaimer's checkbox, then Proceed. */
    static void connect() {
        boot(freshGameDir());
        client.press("TortaNex");
        client.press("\u2610");
        client.press("Proceed");
    }

    /** Connects, then the server sends the menu and the Discord status. */
    static void hub(String menu, String discordStatus) {
        connect();
        send(0x08, menu);
        send(0x07, discordStatus);
    }

    /** A server frame, then the client tick that handles it. */
    static void send(int type, String payload) {
        server.send(type, payload);
        client.tick();
    }

    static class_437 screen() { return client.field_1755; }

    /** Everything the current screen draws as text, one line a draw. */
    static String text() { return String.join("\n", client.render().texts()); }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
