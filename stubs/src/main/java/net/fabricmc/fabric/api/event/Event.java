// Stand-in for Fabric API's event (host stub, not the real API): listeners kept in registration order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** Host side: the listeners to call. */
    public List<T> listeners() { return List.copyOf(listeners); }

    /** Host side: a fresh client starts with none. */
    public void clear() { listeners.clear(); }
}
