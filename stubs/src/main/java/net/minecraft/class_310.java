// Stand-in for the game client (host stub, not the real game). It holds the screen, the session, the player
// and the connection to the stand-in game server, and plays the host's side: boot, ticks, clicks, typing,
// keys, scrolling and a recorded render.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import stubs.GameServer;

public final class class_310 {
    /** The fixed GUI size every screen is laid out at. */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;

    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    private class_634 networkHandler;
    private class_642 serverEntry;
    private final class_320 session;
    private final class_1071 skinProvider = new class_1071();
    private final GameServer server = new GameServer();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private class_310(String userName) { session = new class_320(userName); }

    public static class_310 method_1551() { return instance; }

    /** Host side: starts a fresh client for this user, loads the mods from gameDir and shows the title screen. */
    public static class_310 boot(String userName, Path gameDir) {
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientPlayConnectionEvents.JOIN.clear();
        ClientPlayConnectionEvents.DISCONNECT.clear();
        ScreenEvents.AFTER_INIT.clear();
        PayloadTypeRegistry.playS2C().clear();
        PayloadTypeRegistry.playC2S().clear();
        ClientPlayNetworking.clear();
        instance = new class_310(userName);
        FabricLoader.boot(gameDir);
        instance.method_1507(new class_442());
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (screen == null && field_1724 == null) screen = new class_442();
        field_1755 = screen;
        if (screen == null) return;
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        for (var listener : ScreenEvents.AFTER_INIT.listeners())
            listener.afterInit(this, screen, GUI_WIDTH, GUI_HEIGHT);
    }

    public class_634 method_1562() { return networkHandler; }

    public class_320 method_1548() { return session; }

    public class_1071 method_1582() { return skinProvider; }

    public class_642 method_1558() { return serverEntry; }

    public void method_76795(class_437 next, boolean transferring) {
        if (networkHandler != null) networkHandler.method_48296().method_10747(class_2561.method_43470("Disconnected"));
        method_1507(next);
    }

    public void execute(Runnable task) { tasks.add(task); }

    // ── Host side ─────────────────────────────────────────────────────────────

    public GameServer server() { return server; }

    /** Joins the stand-in server as this session's player; the world shows (no screen) and JOIN fires. */
    void join(class_642 entry) {
        if (networkHandler != null) networkHandler.method_48296().method_10747(class_2561.method_43470("Reconnecting"));
        serverEntry = entry;
        field_1724 = new class_746(new GameProfile(session.method_44717(), session.method_1676()));
        networkHandler = new class_634(new class_2535(this, server));
        server.connected(entry.field_3761);
        method_1507(null);
        for (var listener : ClientPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(networkHandler, null, this);
    }

    void dropConnection() {
        for (var listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(networkHandler, this);
        networkHandler = null;
        field_1724 = null;
        serverEntry = null;
    }

    /** One client tick: queued tasks, then the screen's tick, then the end-of-tick event. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        for (var listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    public void click(double x, double y) {
        if (field_1755 != null) field_1755.click(x, y);
    }

    /** Clicks the middle of the first visible widget whose message reads exactly label. */
    public void press(String label) {
        for (class_339 widget : field_1755.widgets) {
            if (widget.visible && widget.message().string().equals(label)) {
                click(widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0);
                return;
            }
        }
        throw new IllegalStateException("no widget labelled " + label + " on " + field_1755.getTitle());
    }

    /** Types into the focused text field, one character at a time. */
    public void type(String text) {
        if (field_1755 != null && field_1755.focused instanceof class_342 field && field.visible)
            for (char c : text.toCharArray()) field.type(c);
    }

    public boolean key(int keyCode) { return field_1755 != null && field_1755.method_25404(new class_11908(keyCode)); }

    public void scroll(double amount) {
        if (field_1755 != null) field_1755.method_25401(GUI_WIDTH / 2.0, GUI_HEIGHT / 2.0, 0, amount);
    }

    public class_332 render() { return render(-1, -1); }

    public class_332 render(int mouseX, int mouseY) {
        class_332 ctx = new class_332();
        if (field_1755 != null) field_1755.method_25394(ctx, mouseX, mouseY, 0f);
        return ctx;
    }
}
