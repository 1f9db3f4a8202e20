// Stand-in for the game's connection (host stub, not the real game): carries frames to the stand-in game
// server until it is closed.
package net.minecraft;

import stubs.GameServer;

public final class class_2535 {
    private final class_310 client;
    private final GameServer server;

    class_2535(class_310 client, GameServer server) {
        this.client = client;
        this.server = server;
    }

    /** Closes the connection: the server hears the reason and the client leaves the world. */
    public void method_10747(class_2561 reason) {
        server.disconnected(reason.string());
        client.dropConnection();
    }

    /** Host side: a frame to the server. */
    public void send(byte[] frame) { server.receive(frame); }
}
