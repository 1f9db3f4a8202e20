/*
 * Holds the client's session data as static fields on a class that is never instantiated: queue
 * and match flags, the last result, per-kit ratings and ranks, account status, spectate listings,
 * and caches for leaderboards, player stats and match history. Scalar fields are volatile and the
 * maps are concurrent, so a value written on one thread is seen on another. Key helpers normalise
 * kit and player names so cache lookups match whatever the case, spacing or prefix. The tier
 * helpers turn an MMR into a label, colour, progress percentage and range, all from one table of
 * floors.
 */
package dev.tortanex.mod;

import dev.tortanex.mod.api.PlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's session state: written by ClientChannelHandler and the screens, read by the screens.
 */
public final class TortaNexState {

    private TortaNexState() {}

    public record SpectateMatch(String p1, String p2, int round, String kit) {}

    /** One kit's leaderboard; entries are "pos:name:elo[:rest]" strings. */
    public record LeaderboardData(int myRank, int wins, int losses, String[] entries) {}

    // ── Queue and match ───────────────────────────────────────────────────────
    public static volatile boolean inQueue = false;
    public static volatile boolean inMatch = false;
    public static volatile boolean matchActive = false;
    public static volatile boolean showMatchFound = false;
    /**
     * The end-of-tick handler clears one of these two flags per tick and opens the matching
     * screen, with post-match taking precedence.
     */
    public static volatile boolean pendingPostMatch = false;
    public static volatile boolean pendingHubOpen = false;
    public static volatile long queueStartTime = 0L;
    public static volatile long matchFoundAt = 0L;
    public static volatile String queueDeniedMessage = null;
    public static volatile long queueDeniedAt = 0L;
    /**
     * Kit names match the cases switched on below: "Sword", "Axe", or a tortanex_ prefixed id.
     */
    public static volatile String selectedKit = "Sword";
    public static volatile String opponentName = "";
    public static volatile int opponentElo = 0;
    public static volatile String mode = "";
    public static volatile String arena = "";
    public static volatile int myScore = 0;
    public static volatile int opponentScore = 0;
    public static volatile int currentRound = 0;
    public static final Map<String, Integer> kitPlayerCounts = new ConcurrentHashMap<>();

    // ── Result ────────────────────────────────────────────────────────────────
    public static volatile boolean lastMatchWon = false;
    public static volatile int newElo = 0;
    public static volatile int eloChange = 0;
    public static volatile int currentWinStreak = 0;
    public static volatile int sessionWins = 0;
    public static volatile int sessionLosses = 0;

    // ── Ratings ───────────────────────────────────────────────────────────────
    public static volatile int myElo = 0;
    /**
     * One rating and one rank per kit, in the same kit order as the PlayerStats fields.
     */
    public static volatile int mySwordElo = 0, myAxeElo = 0, mySmpElo = 0, myPotionElo = 0, myNethPotElo = 0;
    public static volatile int mySwordRank = 0, myAxeRank = 0, mySmpRank = 0, myPotionRank = 0, myNethPotRank = 0;
    public static volatile int totalWins = 0;
    public static volatile int totalLosses = 0;

    // ── Account ───────────────────────────────────────────────────────────────
    public static volatile boolean isOp = false;
    public static volatile boolean discordStatusReceived = false;
    public static volatile boolean discordLinked = false;
    public static volatile String linkedDiscordUsername = null;

    // ── Spectating ────────────────────────────────────────────────────────────
    public static final List<SpectateMatch> spectateMatches = new ArrayList<>();
    public static volatile boolean spectateMatchesLoaded = false;

    // ── Caches ────────────────────────────────────────────────────────────────
    public static final Map<String, LeaderboardData> leaderboardCacheByKit = new ConcurrentHashMap<>();
    public static volatile String leaderboardRequestedKey = "";
    public static volatile long leaderboardRequestedAt = 0L;
    public static final Map<String, PlayerData.PlayerStats> playerStatsCache = new ConcurrentHashMap<>();
    public static final Set<String> missingPlayerStats = ConcurrentHashMap.newKeySet();
    /**
     * Replaced as a whole list rather than changed in place; the initial List.of() cannot be
     * modified.
     */
    public static volatile List<PlayerData.MatchEntry> matchHistory = List.of();
    public static volatile boolean matchHistoryLoaded = false;
    /** Whose history matchHistory holds. */
    private static volatile String matchHistoryPlayerKey = "";

    // ── Tiers: LT5 starts at 1, then a tier every 250 MMR from 1000 up to HT1 at 3000 ──
    private static final String[] TIER_LABELS = {"LT5", "HT5", "LT4", "HT4", "LT3", "HT3", "LT2", "HT2", "LT1", "HT1"};
    /**
     * Floors rise in step with TIER_LABELS, index for index, and tierIndex depends on that order.
     * Because the first floor is 1, zero and negative MMR come out unranked.
     */
    private static final int[]    TIER_FLOORS = {1, 1000, 1250, 1500, 1750, 2000, 2250, 2500, 2750, 3000};
    /** Colour by tier number: tier 5, 4, 3, 2, 1. */
    private static final int[]    TIER_COLORS = {0xFF55FF55, 0xFF55FFFF, 0xFF5599FF, 0xFFAA55FF, 0xFFFFAA00};
    private static final int      COLOR_UNRANKED = 0xFF888888;

    /** "Sword", "tortanex_smp" and the like become "sword", "smp"; keys already normal stay as they are. */
    public static String normalizeLeaderboardKitKey(String kit) {
        // Trimming and lowercasing with Locale.ROOT keep the key independent of the system locale,
        // e.g. " tortanex_SMP " becomes "smp". Only a leading prefix is cut off, and a null kit
        // throws NullPointerException.
        String key = kit.trim().toLowerCase(Locale.ROOT);
        return key.startsWith("tortanex_") ? key.substring("tortanex_".length()) : key;
    }

    public static void storeLeaderboardData(String kit, int myRank, int wins, int losses, String[] entries) {
        // Replaces any earlier board stored under the same normalised key.
        leaderboardCacheByKit.put(normalizeLeaderboardKitKey(kit), new LeaderboardData(myRank, wins, losses, entries));
    }

    public static void invalidateLeaderboardKit(String kit) {
        // After removal, a later lookup for this kit misses.
        leaderboardCacheByKit.remove(normalizeLeaderboardKitKey(kit));
    }

    /** Player names are case-insensitive. */
    public static String normalizePlayerKey(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }

    /** True while the history held is this player's and nothing (such as a match end) has cleared it. */
    public static boolean isMatchHistoryCacheFresh(String name) {
        // Both sides are normalised, so " Steve" and "steve" count as the same player.
        return matchHistoryLoaded && matchHistoryPlayerKey.equals(normalizePlayerKey(name));
    }

    public static void markMatchHistoryLoaded(String name) {
        // The key is written before the flag, so a reader that sees matchHistoryLoaded as true
        // also sees the matching key, since both fields are volatile.
        matchHistoryPlayerKey = normalizePlayerKey(name);
        matchHistoryLoaded = true;
    }

    /** The rating of selectedKit; "Sword" and unknown kits give the sword rating. */
    public static int getSelectedKitMmr() {
        // Matching is exact and case-sensitive, so "axe" falls through to the sword rating. A null
        // selectedKit throws.
        return switch (selectedKit) {
            case "Axe"              -> myAxeElo;
            case "tortanex_smp"     -> mySmpElo;
            case "tortanex_potion"  -> myPotionElo;
            case "tortanex_neth_op" -> myNethPotElo;
            default                 -> mySwordElo;
        };
    }

    public static String kitDisplayName(String kit) {
        return switch (kit) {
            case "Sword"            -> "Sword";
            case "Axe"              -> "Axe";
            case "tortanex_smp"     -> "SMP";
            case "tortanex_potion"  -> "Potion";
            case "tortanex_neth_op" -> "Neth Pot";
            // Any kit not listed is shown under its raw name.
            default                 -> kit;
        };
    }

    /** Index into TIER_LABELS, or -1 for 0 MMR or less (unranked). */
    private static int tierIndex(int mmr) {
        // Walks down from the top floor until mmr reaches a floor. For example, 1499 passes 3000
        // down to 1500 and stops at 1250, which is index 2 (LT4).
        int i = TIER_FLOORS.length - 1;
        while (i >= 0 && mmr < TIER_FLOORS[i]) i--;
        return i;
    }

    public static String getTierLabel(int mmr) {
        int i = tierIndex(mmr);
        return i < 0 ? "Unranked" : TIER_LABELS[i];
    }

    public static int getTierColor(int mmr) {
        int i = tierIndex(mmr);
        // i / 2 pairs the LT and HT of each tier number: indexes 0–1 get the tier 5 colour and
        // indexes 8–9 the tier 1 colour.
        return i < 0 ? COLOR_UNRANKED : TIER_COLORS[i / 2];
    }

    /** 0–100 through the current tier's band; 0 when unranked, 100 at HT1. */
    public static int getTierProgress(int mmr) {
        int i = tierIndex(mmr);
        if (i < 0) return 0;
        if (i == TIER_FLOORS.length - 1) return 100;
        // Integer division truncates. 1375 in LT4 gives 125 * 100 / 250 = 50. LT5 spans 1–999, so
        // 500 gives 499 * 100 / 999 = 49.
        return (mmr - TIER_FLOORS[i]) * 100 / (TIER_FLOORS[i + 1] - TIER_FLOORS[i]);
    }

    /** The MMR span of the current tier, e.g. "1250–1499", or "3000+" at HT1. */
    public static String getTierRange(int mmr) {
        int i = tierIndex(mmr);
        if (i < 0) return "Unranked";
        if (i == TIER_FLOORS.length - 1) return TIER_FLOORS[i] + "+";
        // The upper bound is the next floor minus one, so 1000 gives "1000–1249".
        return TIER_FLOORS[i] + "–" + (TIER_FLOORS[i + 1] - 1);
    }
}
