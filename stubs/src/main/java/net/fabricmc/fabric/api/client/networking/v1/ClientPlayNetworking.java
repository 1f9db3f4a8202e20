// Stand-in for Fabric API's client play networking (host stub, not the real API): receivers by channel,
// payloads sent to the stand-in game server and frames from it handed to the receiver, each through the
// registered codec.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<? extends class_8710>> receivers = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return receivers.putIfAbsent(id.id(), handler) == null;
    }

    public static void send(class_8710 payload) {
        class_634 handler = class_310.method_1551().method_1562();
        if (handler == null) throw new IllegalStateException("Cannot send packets when not in game!");
        class_2960 channel = payload.method_56479().id();
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(channel);
        if (codec == null) throw new IllegalArgumentException(channel + " is not registered for C2S");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        handler.method_48296().send(buf.written());
    }

    /** Host side: a frame from the server on a channel, decoded by the S2C codec and handed to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_2960 channel, byte[] frame) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null) throw new IllegalStateException("the client is not connected");
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(channel);
        var receiver = (PlayPayloadHandler<class_8710>) receivers.get(channel);
        if (codec == null || receiver == null) throw new IllegalArgumentException(channel + " has no S2C codec or receiver");
        receiver.receive(codec.decode(new class_9129(frame)), () -> client);
    }

    /** Host side: a fresh client starts with none. */
    public static void clear() { receivers.clear(); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
