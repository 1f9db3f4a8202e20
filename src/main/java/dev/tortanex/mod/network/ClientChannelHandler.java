/*
 * Keeps the client's match, queue, leaderboard and stats state in step with the server over one
 * custom payload channel. Each packet body is a type byte followed by a modified-UTF-8 string.
 * Inbound strings are split on '|' and ':' into fields that are written into TortaNexState.
 * Outbound calls all funnel through sendPacket. Leaderboard requests are throttled through a
 * one-kit priority slot plus a prefetch queue, drained by tryDrainLeaderboard and the periodic
 * tickLeaderboard. Player-stats requests are serialised so only one is outstanding, with callbacks
 * held per player key until its reply arrives, while match history and reports each have a single
 * pending-callback slot.
 */
package dev.tortanex.mod.network;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.api.PlayerData;
import dev.tortanex.mod.screen.HubScreen;
import dev.tortanex.mod.screen.SpectateScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Client side of the single "tortanex:main" channel. Type values must match the server's; a
 * received type with no case in handlePacket is ignored.
 */
public class ClientChannelHandler {
    // ── Packet IDs (Server → Client) ─────────────────────────────────────────
    private static final byte S2C_QUEUE_JOINED      = 0x01;
    private static final byte S2C_QUEUE_LEFT        = 0x02;
    private static final byte S2C_MATCH_FOUND       = 0x03;
    private static final byte S2C_SCORE_UPDATE      = 0x04;
    private static final byte S2C_MATCH_END         = 0x05;
    private static final byte S2C_LEADERBOARD       = 0x06;
    private static final byte S2C_DISCORD_STATUS    = 0x07;
    public  static final byte S2C_SHOW_MENU         = 0x08;
    private static final byte S2C_MATCH_LIST        = 0x09;
    private static final byte S2C_SPECTATE_END      = 0x0A;
    private static final byte S2C_QUEUE_DENIED      = 0x0B;
    private static final byte S2C_KIT_COUNTS        = 0x0C;
    private static final byte S2C_PLAYER_STATS      = 0x0D;
    private static final byte S2C_MATCH_HISTORY     = 0x0E;
    private static final byte S2C_REPORT_RESULT     = 0x0F;

    /**
     * These are the same five strings that canonicalLeaderboardKitPayload returns for its five
     * known normalized keys.
     */
    public static final String[] ALL_KIT_IDS = {"Sword", "Axe", "tortanex_smp", "tortanex_potion", "tortanex_neth_op"};

    // ── Packet IDs (Client → Server) ─────────────────────────────────────────
    private static final byte C2S_JOIN_QUEUE              = 0x10;
    private static final byte C2S_LEAVE_QUEUE             = 0x11;
    private static final byte C2S_REQUEST_LEADERBOARD     = 0x12;
    private static final byte C2S_HANDSHAKE               = 0x13;
    private static final byte C2S_SUBMIT_LINK_CODE        = 0x14;
    private static final byte C2S_REQUEST_MATCH_LIST      = 0x15;
    private static final byte C2S_SPECTATE_MATCH          = 0x16;
    private static final byte C2S_REQUEST_PLAYER_STATS    = 0x17;
    private static final byte C2S_REQUEST_MATCH_HISTORY   = 0x19;
    private static final byte C2S_SUBMIT_REPORT           = 0x1A;

    // ── CustomPayload wrapper ─────────────────────────────────────────────────
    public record TortaNexPacket(byte[] data) implements class_8710 {
        /**
         * One ID serves both directions; register() installs it in the S2C and C2S registries with
         * the same codec.
         */
        public static final class_8710.class_9154<TortaNexPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tortanex", "main"));
        /**
         * The limit is checked only when decoding; the encoder writes a body of any length.
         */
        private static final int MAX_PACKET_BYTES = 32_768;
        public static final class_9139<class_9129, TortaNexPacket> CODEC =
            class_9139.method_56438(
                (v, buf) -> buf.method_52983(v.data()),
                buf -> {
                    // The body has no length prefix of its own: everything still readable in the
                    // buffer is taken as the packet.
                    int len = buf.readableBytes();
                    // The size is checked before the array is allocated, so 32,768 bytes decode
                    // but 32,769 make the codec throw IllegalArgumentException.
                    if (len > MAX_PACKET_BYTES) {
                        throw new IllegalArgumentException(
                            "[TortaNex] Packet too large: " + len + " bytes");
                    }
                    byte[] d = new byte[len];
                    buf.method_52979(d);
                    return new TortaNexPacket(d);
                }
            );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(TortaNexPacket.ID, TortaNexPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(TortaNexPacket.ID, TortaNexPacket.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(TortaNexPacket.ID, (payload, context) -> {
            // Handling is handed to the client via execute, so every TortaNexState write and
            // screen call in handlePacket runs on the client thread rather than the networking
            // thread.
            context.client().execute(() -> handlePacket(payload.data()));
        });
        // A dropped connection brings no stats reply, so the next request is sent, not queued.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> statsRequestInFlight = false);
    }

    // ── Inbound ───────────────────────────────────────────────────────────────

    private static void handlePacket(byte[] bytes) {
        // A body too short for the type byte or the UTF length and string makes readByte or
        // readUTF throw an IOException subtype; the packet is then logged and dropped.
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
            byte type    = dis.readByte();
            String payload = dis.readUTF();

            // A type with no matching case falls out of the switch with no state change.
            switch (type) {
                case S2C_QUEUE_JOINED -> {
                    TortaNexState.inQueue        = true;
                    TortaNexState.inMatch        = false;
                    TortaNexState.matchActive    = false;
                    TortaNexState.showMatchFound = false;
                    TortaNexState.pendingPostMatch = false;
                    // A non-numeric payload, such as "abc", keeps the previous myElo through the
                    // parseInt fallback.
                    TortaNexState.myElo = parseInt(payload, TortaNexState.myElo);
                }

                case S2C_QUEUE_LEFT ->
                    TortaNexState.inQueue = false;

                case S2C_MATCH_FOUND -> {
                    // format: opponentName:opponentElo:myElo:kit:arena
                    String[] parts = payload.split(":", 6);
                    // Fewer than three fields leaves every match field untouched.
                    if (parts.length >= 3) {
                        TortaNexState.inQueue       = false;
                        TortaNexState.inMatch       = true;
                        TortaNexState.matchActive   = false;
                        TortaNexState.opponentName  = parts[0];
                        TortaNexState.opponentElo   = parseInt(parts[1], TortaNexState.opponentElo);
                        TortaNexState.myElo         = parseInt(parts[2], TortaNexState.myElo);
                        TortaNexState.mode          = parts.length >= 4 ? parts[3] : "Sword";
                        TortaNexState.arena         = parts.length >= 5 ? parts[4] : "Random";
                        TortaNexState.myScore       = 0;
                        TortaNexState.opponentScore = 0;
                        // Scores restart at 0–0 in round 1, and matchActive stays false until the
                        // first score update arrives.
                        TortaNexState.currentRound  = 1;
                        TortaNexState.showMatchFound = true;
                        // The timestamp is taken at the same moment showMatchFound is raised, so
                        // the two are always set together.
                        TortaNexState.matchFoundAt   = System.currentTimeMillis();
                        class_310.method_1551().method_1507(null);
                    }
                }

                case S2C_SCORE_UPDATE -> {
                    // format: myScore:oppScore:round
                    String[] parts = payload.split(":", 4);
                    if (parts.length >= 3) {
                        // Unlike the match-found case, a malformed field here resets to 0 (or
                        // round 1) instead of keeping the previous value.
                        TortaNexState.myScore       = parseInt(parts[0], 0);
                        TortaNexState.opponentScore = parseInt(parts[1], 0);
                        TortaNexState.currentRound  = parseInt(parts[2], 1);
                        TortaNexState.matchActive   = true;
                    }
                }

                case S2C_MATCH_END -> {
                    // format: result:newElo:change (result "WIN" means the match was won)
                    String[] parts = payload.split(":", 4);
                    if (parts.length >= 3) {
                        TortaNexState.inMatch = false;
                        TortaNexState.matchActive = false;
                        TortaNexState.matchHistoryLoaded = false; // force refresh
                        // Only the leaderboard for the currently selected kit is dropped from the
                        // cache; other kits keep their cached data.
                        TortaNexState.invalidateLeaderboardKit(TortaNexState.selectedKit);
                        TortaNexState.playerStatsCache.clear(); // ratings and wins changed
                        TortaNexState.lastMatchWon = parts[0].equals("WIN");
                        // If the rating field does not parse, newElo takes the current myElo, so
                        // the rating stays put.
                        TortaNexState.newElo     = parseInt(parts[1], TortaNexState.myElo);
                        TortaNexState.eloChange  = parseInt(parts[2], 0);
                        TortaNexState.myElo      = TortaNexState.newElo;
                        // The new rating is filed under selectedKit, not the kit from the
                        // match-found packet. Any value not listed, including "Sword", lands in
                        // mySwordElo.
                        switch (TortaNexState.selectedKit) {
                            case "Axe"              -> TortaNexState.myAxeElo   = TortaNexState.newElo;
                            case "tortanex_smp"     -> TortaNexState.mySmpElo   = TortaNexState.newElo;
                            case "tortanex_potion"  -> TortaNexState.myPotionElo = TortaNexState.newElo;
                            case "tortanex_neth_op" -> TortaNexState.myNethPotElo = TortaNexState.newElo;
                            default                 -> TortaNexState.mySwordElo = TortaNexState.newElo;
                        }
                        // Example: win, win, loss gives sessionWins 2, sessionLosses 1 and a
                        // streak of 1, 2, then 0.
                        if (TortaNexState.lastMatchWon) { TortaNexState.sessionWins++; TortaNexState.currentWinStreak++; }
                        else { TortaNexState.sessionLosses++; TortaNexState.currentWinStreak = 0; }
                        // While this flag is set, S2C_SHOW_MENU is ignored. The queue-joined case
                        // above is the place in this file that clears it.
                        TortaNexState.pendingPostMatch = true;
                    }
                }

                case S2C_LEADERBOARD -> {
                    // The in-flight flag is cleared before any parsing, so even a malformed reply
                    // frees the slot for the next request.
                    leaderboardInFlight = false;
                    // format: kit:myRank:wins:losses|entry|entry|...
                    String[] sections = payload.split("\\|");
                    if (!payload.isEmpty() && sections.length >= 1) {
                        String[] header = sections[0].split(":", 5);
                        // A header with fewer than four fields discards the whole reply, but the
                        // queue is still drained below.
                        if (header.length >= 4) {
                            // Store using canonical key (e.g. "sword").
                            String kitKey  = TortaNexState.normalizeLeaderboardKitKey(header[0]);
                            int myRank     = parseInt(header[1], 0);
                            int wins       = parseInt(header[2], 0);
                            int losses     = parseInt(header[3], 0);
                            // When there is only a header, copyOfRange(sections, 1, 1) yields an
                            // empty entry array.
                            TortaNexState.storeLeaderboardData(kitKey, myRank, wins, losses,
                                java.util.Arrays.copyOfRange(sections, 1, sections.length));
                        }
                    }
                    // Draining still respects the cooldown, measured from the last send. A reply
                    // that arrives quickly therefore defers the next request to tickLeaderboard.
                    tryDrainLeaderboard();
                }

                case S2C_DISCORD_STATUS -> {
                    // LINKED:username or anything else for unlinked
                    String[] parts = payload.split(":", 2);
                    // The received flag is set for every status packet, whatever its content.
                    TortaNexState.discordStatusReceived = true;
                    // "LINKED" with no colon counts as unlinked. "LINKED:" splits to ["LINKED",
                    // ""] under limit 2, so it counts as linked with an empty username.
                    if ("LINKED".equals(parts[0]) && parts.length >= 2) {
                        TortaNexState.discordLinked         = true;
                        TortaNexState.linkedDiscordUsername = parts[1];
                    } else {
                        TortaNexState.discordLinked         = false;
                        TortaNexState.linkedDiscordUsername = null;
                    }
                    class_310 mc = class_310.method_1551();
                    // Only a current screen that is a HubScreen gets method_25423 with its own
                    // field_22789 and field_22790; any other screen is left alone.
                    if (mc.field_1755 instanceof HubScreen)
                        mc.field_1755.method_25423(mc.field_1755.field_22789, mc.field_1755.field_22790);
                }

                case S2C_SHOW_MENU -> {
                    // Don't open hub if player is already in a match, in queue, or awaiting post-match
                    if (TortaNexState.inMatch || TortaNexState.inQueue || TortaNexState.pendingPostMatch) break;
                    // payload: swordElo:axeElo:isOp
                    String[] parts = payload.split(":", 3);
                    // With fewer than two fields, the ratings are untouched, but isOp and
                    // pendingHubOpen are still updated.
                    if (parts.length >= 2) {
                        int sword = parseInt(parts[0], 0);
                        int axe   = parseInt(parts[1], 0);
                        TortaNexState.mySwordElo = sword;
                        TortaNexState.myAxeElo   = axe;
                        // myElo follows the axe rating only when selectedKit is exactly "Axe";
                        // every other kit, the non-sword ones included, takes the sword value.
                        TortaNexState.myElo      = "Axe".equals(TortaNexState.selectedKit)
                            ? axe : sword;
                    }
                    // The third field is trimmed and compared without case, so "TRUE " grants op.
                    // A missing or other value clears it.
                    TortaNexState.isOp = parts.length >= 3 && "true".equalsIgnoreCase(parts[2].trim());
                    // Hub is opened later, not directly from this handler.
                    TortaNexState.pendingHubOpen = true;
                }

                case S2C_MATCH_LIST -> {
                    // The list is cleared first, so an empty payload still leaves an empty, loaded
                    // list.
                    TortaNexState.spectateMatches.clear();
                    if (!payload.isEmpty()) {
                        for (String entry : payload.split("\\|")) {
                            // four fields, the third is a round number
                            String[] parts = entry.split(":", 4);
                            // Entries with fewer than four parts are skipped. Limit 4 keeps extra
                            // colons in the last part: "a:b:2:c:d" gives parts[3] = "c:d".
                            if (parts.length >= 4) {
                                TortaNexState.spectateMatches.add(new TortaNexState.SpectateMatch(
                                    parts[0], parts[1], parseInt(parts[2], 1), parts[3]));
                            }
                        }
                    }
                    TortaNexState.spectateMatchesLoaded = true;
                    class_310 mc = class_310.method_1551();
                    if (mc.field_1755 instanceof SpectateScreen)
                        mc.field_1755.method_25423(mc.field_1755.field_22789, mc.field_1755.field_22790);
                }

                // Unlike S2C_SHOW_MENU, this sets pendingHubOpen without checking the match, queue
                // or post-match flags.
                case S2C_SPECTATE_END ->
                    TortaNexState.pendingHubOpen = true;

                case S2C_QUEUE_DENIED -> {
                    // The message is stored as sent, together with its arrival time.
                    TortaNexState.queueDeniedMessage = payload;
                    TortaNexState.queueDeniedAt = System.currentTimeMillis();
                }

                case S2C_KIT_COUNTS -> {
                    // The map is rebuilt from scratch. "Sword: 3|Axe:x" gives sword=3 and axe=0,
                    // and an entry with no colon, including the lone "" from an empty payload, is
                    // skipped.
                    TortaNexState.kitPlayerCounts.clear();
                    for (String entry : payload.split("\\|")) {
                        String[] parts = entry.split(":", 2);
                        if (parts.length == 2)
                            TortaNexState.kitPlayerCounts.put(
                                parts[0].trim().toLowerCase(), parseInt(parts[1].trim(), 0));
                    }
                }

                case S2C_PLAYER_STATS -> {
                    // The reply is attributed to the key of the single outstanding request; that
                    // attribution is why stats requests are sent one at a time.
                    String playerKey = pendingStatsPlayerKey;
                    List<Consumer<PlayerData.PlayerStats>> callbacks;
                    synchronized (pendingStatsCallbacks) {
                        // Removing the list takes every callback registered for this key,
                        // including those added while the request was in flight.
                        callbacks = pendingStatsCallbacks.remove(playerKey);
                    }
                    if (payload.isEmpty()) {
                        // The key is recorded as missing, so later calls to requestPlayerStats
                        // answer null at once without asking the server.
                        TortaNexState.missingPlayerStats.add(playerKey);
                        if (callbacks != null) for (var cb : callbacks) cb.accept(null);
                    } else {
                        // Format: name followed by 12 integer fields
                        String[] p = payload.split(":", 13);
                        if (p.length == 13) {
                            PlayerData.PlayerStats stats = new PlayerData.PlayerStats(
                                p[0],
                                parseInt(p[1],0), parseInt(p[2],0), parseInt(p[3],0),
                                parseInt(p[4],0), parseInt(p[5],0),
                                parseInt(p[6],0), parseInt(p[7],0), parseInt(p[8],0),
                                parseInt(p[9],0), parseInt(p[10],0), parseInt(p[11],0),
                                parseInt(p[12],0));
                            TortaNexState.playerStatsCache.put(playerKey, stats);
                            TortaNexState.missingPlayerStats.remove(playerKey);
                            if (callbacks != null) for (var cb : callbacks) cb.accept(stats);
                        } else {
                            TortaNexState.missingPlayerStats.add(playerKey);
                            if (callbacks != null) for (var cb : callbacks) cb.accept(null);
                        }
                    }
                    // Drain next request from the queue
                    statsRequestInFlight = false;
                    String nextKey = null;
                    synchronized (queuedStatsKeys) {
                        var it = queuedStatsKeys.iterator();
                        // The LinkedHashSet hands keys out in insertion order, and a key queued
                        // twice is fetched once.
                        if (it.hasNext()) { nextKey = it.next(); it.remove(); }
                    }
                    if (nextKey != null) {
                        // The one-argument overload sends the normalized key itself as the name in
                        // the request.
                        sendPlayerStatsRequest(nextKey);
                    } else {
                        // Nothing queued — clear the pending key
                        pendingStatsPlayerKey = "";
                    }
                }

                case S2C_MATCH_HISTORY -> {
                    // The slot is taken and cleared before parsing, so each callback fires at most
                    // once.
                    var cb = pendingHistoryCallback;
                    pendingHistoryCallback = null;
                    List<PlayerData.MatchEntry> entries = new ArrayList<>();
                    if (!payload.isEmpty()) {
                        // Each entry: three strings, eight integers, three strings
                        for (String entry : payload.split("\\|")) {
                            // Limit 14 keeps extra colons in the last string, and an entry with
                            // any other part count is skipped.
                            String[] p = entry.split(":", 14);
                            if (p.length == 14) {
                                entries.add(new PlayerData.MatchEntry(
                                    p[0],
                                    p[1],
                                    p[2],
                                    parseInt(p[3], 0),
                                    parseInt(p[4], 0),
                                    parseInt(p[5], 0),
                                    parseInt(p[6], 0),
                                    parseInt(p[7], 0),
                                    parseInt(p[8], 0),
                                    parseInt(p[9], 0),
                                    parseInt(p[10], 0),
                                    p[11],
                                    p[12],
                                    p[13]
                                ));
                            }
                        }
                    }
                    // The callback always receives a list, which is empty when the payload is
                    // empty or every entry was malformed.
                    if (cb != null) cb.accept(entries);
                }

                case S2C_REPORT_RESULT -> {
                    var cb = pendingReportCallback;
                    pendingReportCallback = null;
                    // Only the exact payload "OK" reports success; anything else, including an
                    // empty string, passes false.
                    if (cb != null) cb.accept("OK".equals(payload));
                }
            }
        } catch (IOException e) {
            System.err.println("[TortaNex] Failed to parse server packet: " + e.getMessage());
        }
    }

    // ── Outbound ─────────────────────────────────────────────────────────────

    private static final java.util.Map<String, List<Consumer<PlayerData.PlayerStats>>> pendingStatsCallbacks =
        new java.util.HashMap<>();

    // Serialise player stats requests — only one in-flight at a time, the rest wait here.
    private static final java.util.LinkedHashSet<String> queuedStatsKeys     = new java.util.LinkedHashSet<>();
    /**
     * Holds the normalized key of the request awaiting a reply. It is reset to "" once the queue
     * runs dry.
     */
    private static volatile String  pendingStatsPlayerKey  = "";
    /**
     * True only while a stats packet that sendPacket reported as sent is awaiting its reply.
     */
    private static volatile boolean statsRequestInFlight   = false;

    /**
     * Each slot holds one callback. A second request made before the reply arrives replaces the
     * first callback, which then never fires.
     */
    private static volatile Consumer<List<PlayerData.MatchEntry>> pendingHistoryCallback = null;
    private static volatile Consumer<Boolean>                     pendingReportCallback  = null;

    // Leaderboard rate-limiter — enforces a 3050ms gap between requests and keeps
    // only one request on the wire at once; a request unanswered for 10s is retried.
    private static final long      LEADERBOARD_COOLDOWN_MS = 3050L;
    private static final long      LEADERBOARD_TIMEOUT_MS  = 10_000L;
    /**
     * Remembered so that tickLeaderboard can put this kit back in the priority slot after a
     * timeout.
     */
    private static volatile String  activeLeaderboardKey  = "";
    private static volatile boolean leaderboardInFlight   = false;
    private static volatile long    lastLeaderboardSentAt = 0L;
    /**
     * Holds at most one kit, and a newer requestLeaderboard overwrites any kit still waiting here.
     */
    private static volatile String  priorityLeaderboardKit = null;
    private static final java.util.LinkedHashSet<String> leaderboardPrefetchQueue =
        new java.util.LinkedHashSet<>();

    /** Request the leaderboard for the given kit unless it is already cached. Takes priority over prefetch. */
    public static void requestLeaderboard(String kit) {
        // The cache check uses the normalized key, so differently spelled names for one kit share
        // an entry.
        if (isLeaderboardCached(kit)) return;
        priorityLeaderboardKit = kit;
        tryDrainLeaderboard();
    }

    /** Enqueue kits for background prefetch — only fetched after any pending priority request completes. */
    public static void enqueuePrefetch(String[] kits) {
        // The set ignores kits already queued and keeps the first-queued order.
        synchronized (leaderboardPrefetchQueue) {
            for (String kit : kits) {
                if (!isLeaderboardCached(kit)) leaderboardPrefetchQueue.add(kit);
            }
        }
        tryDrainLeaderboard();
    }

    /** Handles request timeout and drains the queue once the cooldown clears. */
    public static void tickLeaderboard() {
        // While a request is outstanding, only the timeout is checked. For a send at time t, the
        // request is abandoned after t+10,000 ms, and the next tick drains, since the 3,050 ms
        // cooldown has long passed.
        if (leaderboardInFlight) {
            if (System.currentTimeMillis() - lastLeaderboardSentAt > LEADERBOARD_TIMEOUT_MS) {
                System.err.println("[TortaNex] Leaderboard request timed out for kit: " + activeLeaderboardKey + ", retrying");
                leaderboardInFlight = false;
                // If a priority kit is already waiting, it takes the slot and the timed-out kit is
                // not put back.
                if (priorityLeaderboardKit == null) priorityLeaderboardKit = activeLeaderboardKey;
            }
            return;
        }
        // Drains triggered by a reply or a new request return early inside the cooldown, so this
        // periodic call is what finally sends them.
        tryDrainLeaderboard();
    }

    private static boolean isLeaderboardCached(String kit) {
        return TortaNexState.leaderboardCacheByKit.containsKey(TortaNexState.normalizeLeaderboardKitKey(kit));
    }

    private static void tryDrainLeaderboard() {
        if (leaderboardInFlight) return;
        if (System.currentTimeMillis() - lastLeaderboardSentAt < LEADERBOARD_COOLDOWN_MS) return;
        if (priorityLeaderboardKit != null) {
            String kit = priorityLeaderboardKit;
            priorityLeaderboardKit = null;
            // If the priority kit got cached meanwhile, the same call falls through to the
            // prefetch queue.
            if (!isLeaderboardCached(kit)) { sendLeaderboardRequest(kit); return; }
        }
        String nextKit = null;
        synchronized (leaderboardPrefetchQueue) {
            java.util.Iterator<String> it = leaderboardPrefetchQueue.iterator();
            while (it.hasNext()) {
                // Each candidate is removed whether or not it is used, so kits already cached are
                // discarded from the queue.
                String candidate = it.next(); it.remove();
                if (!isLeaderboardCached(candidate)) { nextKit = candidate; break; }
            }
        }
        if (nextKit != null) sendLeaderboardRequest(nextKit);
    }

    private static void sendLeaderboardRequest(String kit) {
        String key = TortaNexState.normalizeLeaderboardKitKey(kit);
        activeLeaderboardKey   = key;
        // In-flight, send time and the TortaNexState copies are all set before sending, so both
        // the timeout and the cooldown count from this moment.
        leaderboardInFlight    = true;
        lastLeaderboardSentAt  = System.currentTimeMillis();
        TortaNexState.leaderboardRequestedKey = key;
        TortaNexState.leaderboardRequestedAt  = lastLeaderboardSentAt;
        sendPacket(C2S_REQUEST_LEADERBOARD, canonicalLeaderboardKitPayload(kit) + ":0:-1");
    }

    private static String canonicalLeaderboardKitPayload(String kit) {
        // Maps a normalized key back to the name the server expects; for example, "smp" is sent as
        // "tortanex_smp". Keys outside the five are sent exactly as given.
        return switch (TortaNexState.normalizeLeaderboardKitKey(kit)) {
            case "sword" -> "Sword";
            case "axe" -> "Axe";
            case "smp" -> "tortanex_smp";
            case "potion" -> "tortanex_potion";
            case "neth_op" -> "tortanex_neth_op";
            default -> kit;
        };
    }

    /** Returns whether the packet was sent: false with no player or when writing it fails. */
    public static boolean sendPacket(byte type, String payload) {
        // Returns false before any bytes are built, so nothing is queued for later.
        if (class_310.method_1551().field_1724 == null) return false;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos      = new DataOutputStream(bos);
            dos.writeByte(type);
            // writeUTF throws UTFDataFormatException, an IOException, when the encoded string
            // exceeds 65,535 bytes. The catch below turns that into a false return.
            dos.writeUTF(payload);
            ClientPlayNetworking.send(new TortaNexPacket(bos.toByteArray()));
            return true;
        } catch (IOException e) {
            System.err.println("[TortaNex] Failed to send packet: " + e.getMessage());
            return false;
        }
    }

    /**
     * These helpers discard sendPacket's result, so their callers cannot tell whether the packet
     * went out.
     */
    public static void joinQueue(String kit)      { sendPacket(C2S_JOIN_QUEUE, kit); }
    public static void leaveQueue()               { sendPacket(C2S_LEAVE_QUEUE, ""); }
    public static void submitLinkCode(String code){ sendPacket(C2S_SUBMIT_LINK_CODE, code); }
    public static void requestMatchList()         { sendPacket(C2S_REQUEST_MATCH_LIST, ""); }
    public static void spectateMatch(String matchId){ sendPacket(C2S_SPECTATE_MATCH, matchId); }
    /** Fetch a player's rating stats. Results are cached; a repeat request is answered from the cache immediately. */
    // In-flight request cache — prevents sending duplicate server requests for the same player.
    // All callers register a callback that the handler invokes when the response arrives.
    public static void requestPlayerStats(String playerName, Consumer<PlayerData.PlayerStats> callback) {
        // The normalized key drives caching and de-duplication, while the first request sends the
        // name exactly as the caller gave it.
        String playerKey = TortaNexState.normalizePlayerKey(playerName);
        PlayerData.PlayerStats cached = TortaNexState.playerStatsCache.get(playerKey);
        // Cached hits and known-missing players are answered synchronously on the caller's thread,
        // before any callback is registered.
        if (cached != null) { callback.accept(cached); return; }
        if (TortaNexState.missingPlayerStats.contains(playerKey)) { callback.accept(null); return; }
        synchronized (pendingStatsCallbacks) {
            // The callback is registered before deciding whether to send, so the reply handler
            // finds it however the request is dispatched.
            pendingStatsCallbacks.computeIfAbsent(playerKey, k -> new ArrayList<>()).add(callback);
        }
        if (statsRequestInFlight) {
            // Queue this player — will be fetched when the current request responds
            if (!playerKey.equals(pendingStatsPlayerKey)) {
                synchronized (queuedStatsKeys) { queuedStatsKeys.add(playerKey); }
            }
            return;
        }
        sendPlayerStatsRequest(playerKey, playerName);
    }

    private static void sendPlayerStatsRequest(String playerKey) {
        sendPlayerStatsRequest(playerKey, playerKey);
    }

    private static void sendPlayerStatsRequest(String playerKey, String payloadName) {
        pendingStatsPlayerKey = playerKey;
        // Only a request that went out waits for a reply.
        statsRequestInFlight  = sendPacket(C2S_REQUEST_PLAYER_STATS, payloadName);
    }

    /** Fetch match history for any player. Callback called on client thread. */
    public static void requestMatchHistory(String playerName, Consumer<List<PlayerData.MatchEntry>> callback) {
        // This is a single slot, so only the most recent caller's callback is kept.
        pendingHistoryCallback = callback;
        sendPacket(C2S_REQUEST_MATCH_HISTORY, playerName);
    }

    /** Submit a player report. Callback fires with true on success. */
    public static void submitReport(String reporter, String reported, String reason,
                                    Consumer<Boolean> callback) {
        pendingReportCallback = callback;
        sendPacket(C2S_SUBMIT_REPORT, reporter + ":" + reported + ":" + reason);
    }

    public static void sendHandshake() {
        // The version comes from the "tortanex" mod container's metadata, and "unknown" is sent
        // when no such container is loaded.
        String version = FabricLoader.getInstance()
            .getModContainer("tortanex")
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");
        sendPacket(C2S_HANDSHAKE, version);
    }

    /** Safe Integer.parseInt with a fallback — prevents NumberFormatException crashing the packet handler. */
    private static int parseInt(String s, int fallback) {
        // The input is trimmed first, so " 42 " parses to 42, while "4.2" or "" return the
        // fallback.
        try { return Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return fallback; }
    }
}
