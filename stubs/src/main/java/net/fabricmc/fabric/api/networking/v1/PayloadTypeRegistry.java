// Stand-in for Fabric API's payload type registry (host stub, not the real API): the codec of each channel,
// one registry a direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) throw new IllegalArgumentException(id.id() + " is already registered");
    }

    /** Host side: the codec of a channel, or null. */
    @SuppressWarnings("unchecked")
    public class_9139<B, class_8710> codec(class_2960 channel) { return (class_9139<B, class_8710>) codecs.get(channel); }

    /** Host side: a fresh client starts with none. */
    public void clear() { codecs.clear(); }
}
