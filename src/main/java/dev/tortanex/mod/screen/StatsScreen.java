/*
 * Shows a leaderboard card for one kit at a time, filtered by an MMR tier. Arrow buttons cycle the
 * tier and kit, the mouse wheel scrolls, and buttons lead back or to MatchHistoryScreen.
 * method_25426 sizes the card to the window, requests the current kit's leaderboard, queues a
 * prefetch of all KIT_IDS, and copies the player's own stats into TortaNexState when they arrive.
 * The draw method reads TortaNexState.leaderboardCacheByKit under normalizeLeaderboardKitKey, so
 * data that arrives later appears on the next frame. Each entry is a string split on ':' into
 * position, name and MMR.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.ArrayList;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class StatsScreen extends class_437 {

    /**
     * Upper limits only. method_25426 shrinks the card to the window size minus 8 px when the
     * window is smaller.
     */
    private static final int MAX_CARD_W = 390;
    private static final int MAX_CARD_H = 360;

    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_OVERLAY  = 0xCC000000;
    private static final int COLOR_CARD     = 0xFF13131C;
    private static final int COLOR_BORDER   = 0xFFAA55FF;
    private static final int COLOR_DIVIDER  = 0xFF2A2A3A;
    private static final int COLOR_PURPLE   = 0xFFAA55FF;
    private static final int COLOR_WHITE    = 0xFFFFFFFF;
    private static final int COLOR_GRAY     = 0xFF888888;
    private static final int COLOR_HIGHLIGHT = 0xFF1E1E30;
    private static final int COLOR_GOLD     = 0xFFFFD700;
    private static final int COLOR_SILVER   = 0xFFCCCCCC;
    private static final int COLOR_BRONZE   = 0xFFCD7F32;

    /**
     * These three arrays run in parallel and are indexed by tierFilterIdx. A minimum of 1 or less
     * means no lower bound and a maximum below 0 means no upper bound, so "All" keeps every entry.
     * An MMR of 1300, for example, falls in LT4 (1250–1499).
     */
    private static final String[] TIER_NAMES = { "All", "LT5", "HT5", "LT4", "HT4", "LT3", "HT3", "LT2", "HT2", "LT1", "HT1" };
    private static final int[]    TIER_MIN   = { 1, 1, 1000, 1250, 1500, 1750, 2000, 2250, 2500, 2750, 3000 };
    private static final int[]    TIER_MAX   = { -1, 999, 1249, 1499, 1749, 1999, 2249, 2499, 2749, 2999, -1 };

    /**
     * Order of the kit cycle. kitFilterIdx indexes into this array.
     */
    private static final String[] KIT_IDS = ClientChannelHandler.ALL_KIT_IDS;

    /**
     * Zero means the timer was never started, which suppresses the rate-limit note. It is only set
     * when a switch lands on a kit with no cached leaderboard.
     */
    private long loadingStartedAt = 0L;  // ms when we first started waiting for data

    private int tierFilterIdx = 0;
    private int kitFilterIdx  = 0;
    /**
     * Index of the first visible row within the filtered list. Every tier or kit change resets it
     * to 0.
     */
    private int scrollOffset  = 0;

    // Screen that opened this one
    private final class_437 parent;

    // Cached card geometry set in init()
    private int cw, ch;

    public StatsScreen(class_437 parent) {
        super(class_2561.method_43470("Stats & Leaderboard"));
        this.parent = parent;
    }

    // Lifecycle
    @Override
    protected void method_25426() {
        // Card size used by every layout calculation here, in the draw method and in the scroll
        // handler.
        cw = Math.min(MAX_CARD_W, this.field_22789  - 8);
        ch = Math.min(MAX_CARD_H, this.field_22790 - 8);

        int cx    = this.field_22789  / 2;
        int cardX = cx - cw / 2;
        int cardY = this.field_22790 / 2 - ch / 2;

        // Tier filter
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("◄"), btn -> {
                            // Adding length − 1 before the modulo keeps the index non-negative.
                            // From 0 it gives (0 + 10) % 11 = 10, wrapping to HT1.
                            tierFilterIdx = (tierFilterIdx + TIER_NAMES.length - 1) % TIER_NAMES.length;
                            scrollOffset = 0;
                        })
                        .method_46434(cx - 155, cardY + 28, 16, 16)
                        .method_46431()
        );
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("►"), btn -> {
                    // Wraps from HT1 (index 10) back to "All".
                    tierFilterIdx = (tierFilterIdx + 1) % TIER_NAMES.length;
                    scrollOffset = 0;
                }).method_46434(cx - 67, cardY + 28, 16, 16).method_46431()
        );

        // Kit filter <- & -> buttons
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("◄"), btn -> {
                    // The kit arrows wrap the same way as the tier arrows. Then onKitSwitched
                    // requests the new kit's board and may start the loading timer.
                    kitFilterIdx = (kitFilterIdx + KIT_IDS.length - 1) % KIT_IDS.length;
                    scrollOffset = 0;
                    onKitSwitched();
                }).method_46434(cx + 30, cardY + 28, 16, 16).method_46431()
        );
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("►"), btn -> {
                    kitFilterIdx = (kitFilterIdx + 1) % KIT_IDS.length;
                    scrollOffset = 0;
                    onKitSwitched();
                }).method_46434(cx + 122, cardY + 28, 16, 16).method_46431()
        );

        // Back to the parent screen
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Back"), btn -> this.field_22787.method_1507(parent))
                        .method_46434(cx - 92, cardY + ch - 28, 88, 20)
                        .method_46431()
        );

        // Recent Matches
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Recent Matches"),
                                btn -> this.field_22787.method_1507(new MatchHistoryScreen(this)))
                        .method_46434(cx + 4, cardY + ch - 28, 88, 20)
                        .method_46431()
        );

        // Request leaderboard for the current kit and prefetch all kits
        onKitSwitched();
        ClientChannelHandler.enqueuePrefetch(KIT_IDS);

        // Fetch personal stats for the pinned own-rank row
        String username = this.field_22787.method_1548().method_1676();
        // A null result leaves the previous values in place. Only the sword and axe values and the
        // win/loss totals are written here.
        ClientChannelHandler.requestPlayerStats(username, stats -> {
            if (stats != null) {
                TortaNexState.mySwordElo  = stats.sword_mmr();
                TortaNexState.myAxeElo    = stats.axe_mmr();
                TortaNexState.mySwordRank = stats.sword_rank();
                TortaNexState.myAxeRank   = stats.axe_rank();
                TortaNexState.totalWins   = stats.total_wins();
                TortaNexState.totalLosses = stats.total_losses();
            }
        });
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The filtered list is rebuilt on every wheel event, so the scroll limit always follows
        // the current tier and cached data.
        String[] filtered = getFilteredLeaderboardEntries();
        if (filtered.length > 0) {
            // This geometry must match the render method: rows start at cardY + 70 and are 14 px
            // tall, with 32 px kept for the pinned own row. For example, ch = 360 gives
            // (324 − 70 − 32) / 14 = 15 visible rows.
            int entryBase  = this.field_22790 / 2 - ch / 2 + 70;
            int btnRow     = this.field_22790 / 2 - ch / 2 + ch - 36;
            int maxVisible = (btnRow - entryBase - 32) / 14;
            int max        = Math.max(0, filtered.length - maxVisible);
            // Moves exactly one row per event whatever the wheel amount. A positive amount (up)
            // lowers the offset. For example, 40 entries with 15 visible rows clamp the offset to
            // 0 to 25.
            scrollOffset   = Math.max(0, Math.min(max, scrollOffset - (int) Math.signum(verticalAmount)));
        }
        // The event is reported as handled even when there is nothing to scroll.
        return true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx    = this.field_22789  / 2;
        int cy    = this.field_22790 / 2;
        // Uses the cw and ch cached in method_25426 rather than recomputing them from the window.
        int cardX = cx - cw / 2;
        int cardY = cy - ch / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);

        // ── Background overlay ────────────────────────────────────────────────
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        // ── Title ─────────────────────────────────────────
        ctx.method_27534(this.field_22793, class_2561.method_43470("Stats & Leaderboard"), cx, cardY + 10, COLOR_BORDER);
        // The first divider sits under the title and the second under the filter row.
        ctx.method_25294(cardX + 16, cardY + 24, cardX + cw - 16, cardY + 25, COLOR_DIVIDER);
        ctx.method_25294(cardX + 16, cardY + 48, cardX + cw - 16, cardY + 49, COLOR_DIVIDER);

        // ── Leaderboard ───────────────────────────────────────────────────────
        String   currentKit = KIT_IDS[kitFilterIdx];
        // Must use the same key normalisation as getFilteredLeaderboardEntries and onKitSwitched,
        // or the cache lookups would miss.
        String   currentKitKey = TortaNexState.normalizeLeaderboardKitKey(currentKit);
        String[] filteredEntries = getFilteredLeaderboardEntries();
        TortaNexState.LeaderboardData boardData = TortaNexState.leaderboardCacheByKit.get(currentKitKey);

        if (boardData == null) {
            // Still waiting for the leaderboard of this kit
            String dots = ".".repeat((int)(System.currentTimeMillis() / 400 % 4));
            ctx.method_27534(this.field_22793, class_2561.method_43470("Loading" + dots), cx, cardY + 95, COLOR_GRAY);
            // After 4.5s, show a rate-limit note
            if (loadingStartedAt > 0 && System.currentTimeMillis() - loadingStartedAt > 4500L) {
                ctx.method_27534(this.field_22793, class_2561.method_43470("(waiting for server rate limit)"), cx, cardY + 110, 0xFF555566);
            }
        } else if (filteredEntries.length == 0) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No players in this tier"), cx, cardY + 100, COLOR_GRAY);
        } else {
            String username = this.field_22787.method_1548().method_1676();
            boolean myShown = false;

            int entryBase  = cardY + 70;
            int btnRow     = cardY + ch - 36;
            // 32 px stay free under the rows for the pinned own row (gap, "· · ·" and the row).
            int maxVisible = (btnRow - entryBase - 32) / 14;
            int maxScroll  = Math.max(0, filteredEntries.length - maxVisible);
            // Re-clamped every frame so an offset left by an earlier, longer list cannot point
            // past the end of a shorter one.
            scrollOffset   = Math.max(0, Math.min(maxScroll, scrollOffset));
            int end        = Math.min(filteredEntries.length, scrollOffset + maxVisible);

            for (int i = scrollOffset; i < end; i++) {
                // The limit of 4 keeps any text after the third ':' in one part. Only the first
                // three parts are read.
                String[] p = filteredEntries[i].split(":", 4);
                if (p.length < 3) continue;
                int     pos  = safeInt(p[0]);
                String  name = p[1];
                int     elo  = safeInt(p[2]);

                // The name is compared with the session username ignoring case. A match is
                // highlighted and suppresses the pinned row below.
                boolean isMe = name.equalsIgnoreCase(username);
                if (isMe) myShown = true;

                int row = i - scrollOffset;
                int ey  = entryBase + row * 14;

                if (isMe) ctx.method_25294(cardX + 12, ey - 2, cardX + cw - 12, ey + 10, COLOR_HIGHLIGHT);

                // Positions 1 to 3 get gold, silver and bronze. Any other position is gray.
                int posColor = pos == 1 ? COLOR_GOLD : pos == 2 ? COLOR_SILVER : pos == 3 ? COLOR_BRONZE : COLOR_GRAY;
                ctx.method_27535(this.field_22793, class_2561.method_43470("#" + pos), cardX + 18, ey, posColor);
                ctx.method_27535(this.field_22793, class_2561.method_43470(isMe ? name + " ◄" : name), cardX + 52, ey, isMe ? COLOR_BORDER : COLOR_WHITE);

                // Right-aligned by measuring the text, so its right edge sits 18 px inside the
                // card.
                String tierMmr = TortaNexState.getTierLabel(elo) + "  " + elo + " MMR";
                int tierMmrW = this.field_22793.method_1727(tierMmr);
                ctx.method_27535(this.field_22793, class_2561.method_43470(tierMmr), cardX + cw - 18 - tierMmrW, ey, TortaNexState.getTierColor(elo));
            }

            if (filteredEntries.length > maxVisible) {
                // Shows a 1-based range. For example, offset 10 with end 25 of 40 entries reads
                // "11–25 / 40".
                String scrollInfo = (scrollOffset + 1) + "–" + end + " / " + filteredEntries.length;
                int scrollInfoW = this.field_22793.method_1727(scrollInfo);
                ctx.method_27535(this.field_22793, class_2561.method_43470(scrollInfo), cardX + cw - 16 - scrollInfoW, cardY + ch - 22, COLOR_GRAY);
            }

            // "My rating" row — pinned below leaderboard when not in visible entries
            int     myRank  = switch (currentKit) {
                case "Axe"              -> TortaNexState.myAxeRank;
                case "tortanex_smp"     -> TortaNexState.mySmpRank;
                case "tortanex_potion"  -> TortaNexState.myPotionRank;
                case "tortanex_neth_op" -> TortaNexState.myNethPotRank;
                default                -> TortaNexState.mySwordRank;
            };
            int myKitMmr = switch (currentKit) {
                case "Axe"              -> TortaNexState.myAxeElo;
                case "tortanex_smp"     -> TortaNexState.mySmpElo;
                case "tortanex_potion"  -> TortaNexState.myPotionElo;
                case "tortanex_neth_op" -> TortaNexState.myNethPotElo;
                default                -> TortaNexState.mySwordElo;
            };
            // Pinned only under the "All" tier, only with a known rank above 0, and only when the
            // player's row is not among the visible entries.
            if (!myShown && myRank > 0 && tierFilterIdx == 0) {
                // Placed 4 px below the last drawn row. It needs 28 px above btnRow for the dots
                // line and the row. With 15 full rows and ch = 360 that gives cardY + 284 + 28 =
                // cardY + 312, which is within cardY + 324.
                int ownBase = entryBase + (end - scrollOffset) * 14 + 4;
                if (ownBase + 28 <= btnRow) {
                    ctx.method_27534(this.field_22793, class_2561.method_43470("· · ·"), cx, ownBase, COLOR_GRAY);
                    int ownY = ownBase + 14;
                    ctx.method_25294(cardX + 12, ownY - 2, cardX + cw - 12, ownY + 10, COLOR_HIGHLIGHT);
                    ctx.method_27535(this.field_22793, class_2561.method_43470("#" + myRank), cardX + 18, ownY, COLOR_GRAY);
                    ctx.method_27535(this.field_22793, class_2561.method_43470(username + " ◄"), cardX + 52, ownY, COLOR_BORDER);
                    String myTierMmr = TortaNexState.getTierLabel(myKitMmr) + "  " + myKitMmr + " MMR";
                    int myTierMmrW = this.field_22793.method_1727(myTierMmr);
                    ctx.method_27535(this.field_22793, class_2561.method_43470(myTierMmr), cardX + cw - 18 - myTierMmrW, ownY, TortaNexState.getTierColor(myKitMmr));
                }
            }
        }

        // The widgets are drawn after the leaderboard. The filter labels that follow are drawn
        // after the widgets so they sit on top.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Tier label between ◄ ► for Tier
        ctx.method_27534(this.field_22793, class_2561.method_43470("Tier: " + TIER_NAMES[tierFilterIdx]), cx - 103, cardY + 33, COLOR_WHITE);

        // Kit label between ◄ ► for Kit
        ctx.method_27534(this.field_22793, class_2561.method_43470("Kit: " + TortaNexState.kitDisplayName(KIT_IDS[kitFilterIdx])), cx + 84, cardY + 33, COLOR_WHITE);

        ctx.method_27534(this.field_22793, class_2561.method_43470("Leaderboard  —  " + TIER_NAMES[tierFilterIdx] + "  ·  " + TortaNexState.kitDisplayName(KIT_IDS[kitFilterIdx])), cx, cardY + 56, COLOR_BORDER);
    }


    // Helpers
    // Returns leaderboard entries for the current kit filtered by the selected tier.
    private String[] getFilteredLeaderboardEntries() {
        String key = TortaNexState.normalizeLeaderboardKitKey(KIT_IDS[kitFilterIdx]);
        TortaNexState.LeaderboardData cached = TortaNexState.leaderboardCacheByKit.get(key);
        // A kit with no cached board yields an empty array, and the draw method then shows its
        // loading text from its own lookup.
        if (cached == null) return new String[0];

        int minMmr = TIER_MIN[tierFilterIdx];
        int maxMmr = TIER_MAX[tierFilterIdx];

        ArrayList<String> filtered = new ArrayList<>();
        for (String entry : cached.entries()) {
            String[] parts = entry.split(":", 4);
            if (parts.length < 3) continue;
            int elo = safeInt(parts[2]);
            // Entries whose MMR lies inside the tier bounds are kept. For HT4 (1500–1749) an MMR
            // of 1600 is kept and 1750 is dropped. An unparsable MMR counts as 0, so it appears
            // under "All" and LT5.
            if ((minMmr <= 1 || elo >= minMmr) && (maxMmr < 0 || elo <= maxMmr)) {
                filtered.add(entry);
            }
        }
        return filtered.toArray(new String[0]);
    }

    private void onKitSwitched() {
        String kit = KIT_IDS[kitFilterIdx];
        boolean alreadyCached = TortaNexState.leaderboardCacheByKit
                .containsKey(TortaNexState.normalizeLeaderboardKitKey(kit));
        // The loading timer restarts only when the kit is not cached yet. The leaderboard request
        // below is sent either way, so a cached kit is requested again too.
        if (!alreadyCached) {
            loadingStartedAt = System.currentTimeMillis();
        }
        ClientChannelHandler.requestLeaderboard(kit);
    }

    private static int safeInt(String s) {
        // Surrounding whitespace is trimmed first. Any text that does not parse, including an
        // empty string, becomes 0.
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public boolean method_25422() { return false; }
}
