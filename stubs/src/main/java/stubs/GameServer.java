// Stand-in for the mod's game server (not the real server): it keeps the frames the client sends on
// tortanex:main and sends the frames a caller gives it. It answers nothing by itself.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

public final class GameServer {
    public static final class_2960 CHANNEL = class_2960.method_60655("tortanex", "main");

    /** One frame: a type byte, then a writeUTF string. */
    public record Frame(int type, String payload) {}

    private final List<Frame> received = new ArrayList<>();
    private String address;
    private String lastDisconnectReason;

    /** Frames the client sent, oldest first. */
    public List<Frame> received() { return received; }

    /** The frames of one type the client sent, oldest first. */
    public List<String> received(int type) {
        List<String> out = new ArrayList<>();
        for (Frame f : received) if (f.type() == type) out.add(f.payload());
        return out;
    }

    /** The address the client is connected on, or null. */
    public String address() { return address; }

    public String lastDisconnectReason() { return lastDisconnectReason; }

    public void connected(String address) { this.address = address; }

    public void disconnected(String reason) {
        address = null;
        lastDisconnectReason = reason;
    }

    /** A frame from the client, as its C2S codec wrote it. */
    public void receive(byte[] frame) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame))) {
            received.add(new Frame(in.readByte(), in.readUTF()));
        } catch (IOException e) {
            throw new UncheckedIOException("malformed frame from the client", e);
        }
    }

    /** Sends one frame to the client: the type byte, then the payload as writeUTF. */
    public void send(int type, String payload) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(type);
            out.writeUTF(payload);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sendRaw(bytes.toByteArray());
    }

    /** Sends bytes to the client as they are, through its S2C codec. */
    public void sendRaw(byte[] frame) { ClientPlayNetworking.receive(CHANNEL, frame); }
}
