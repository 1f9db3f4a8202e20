/*
 * Shows the local player's profile card: a fixed header with skin face and name, a clipped band
 * that scrolls over career totals and five kit rows, and a footer with Back and Match History
 * buttons. Init sizes the card to the window, adds the buttons, looks up the skin and starts an
 * asynchronous stats request. The request's callback copies ratings, ranks and win/loss totals
 * into TortaNexState and sets statsLoaded. Render reads those shared static fields every frame, so
 * kit rows show whatever the state already holds before the reply arrives. The mouse-scroll
 * handler only moves scrollOffset, which render turns into an upward shift of the band.
 */
package dev.tortanex.mod.screen;

import com.mojang.authlib.GameProfile;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/**
 * Profile card with a fixed header, a scrolling band for career stats and kit rows, and a footer
 * holding two buttons. The band reads its numbers from TortaNexState, which the stats request
 * below fills in.
 */
public class ProfileScreen extends class_437 {

    private static final int MAX_CARD_W = 300;
    private static final int MAX_CARD_H = 275;
    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_CARD     = 0xFF13131C;
    private static final int COLOR_PURPLE   = 0xFFAA55FF;
    private static final int COLOR_WHITE    = 0xFFFFFFFF;
    private static final int COLOR_GRAY     = 0xFF888888;
    private static final int COLOR_DIVIDER  = 0xFF2A2A3A;
    private static final int COLOR_BAR_BG   = 0xFF1E1E30;
    private static final int COLOR_WIN      = 0xFF22CC44;
    private static final int COLOR_LOSS     = 0xFFCC2222;

    /**
     * Vertical layout of the card. CONTENT_H is the band's total height, enough for the career
     * block, its 8-pixel gap, the divider pad and five KIT_H rows (84 + 8 + 8 + 5 * 44 = 320, plus
     * a little margin); maxScroll compares it with the visible gap.
     */
    private static final int HEADER_H  = 56;
    private static final int FOOTER_H  = 36;
    private static final int KIT_H     = 44;
    private static final int CAREER_H  = 84;
    private static final int CONTENT_H = 324;

    private final class_437 parent;
    /**
     * Stays null if the skin lookup throws; render then draws a dark square where the face goes.
     */
    private Supplier<class_8685> skinSupplier = null;
    private boolean statsLoaded = false;

    // Scroll state
    private int scrollOffset = 0;

    /**
     * Card width and height as clamped in init; render, maxScroll and renderKitSection read them,
     * so init must run before any of them.
     */
    private int cw, ch;

    public ProfileScreen(class_437 parent) {
        super(class_2561.method_43470("Profile"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clamp to the window minus 8 so a 4-pixel margin remains; e.g. a 250-pixel-high window
        // gives ch = 242 instead of 275. scrollOffset resets because a resize can shrink the
        // scroll range.
        cw = Math.min(MAX_CARD_W, this.field_22789 - 8);
        ch = Math.min(MAX_CARD_H, this.field_22790 - 8);
        scrollOffset = 0;

        int cx = this.field_22789 / 2;
        int cardY = this.field_22790 / 2 - ch / 2;
        // Both footer buttons are 88 wide, 8 pixels into the footer, mirrored around the center
        // with an 8-pixel gap (cx-92..cx-4 and cx+4..cx+92), using the same card top that render
        // computes.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), btn ->
                        this.field_22787.method_1507(parent))
                .method_46434(cx - 92, cardY + ch - FOOTER_H + 8, 88, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Match History"), btn ->
                        this.field_22787.method_1507(new MatchHistoryScreen(this)))
                .method_46434(cx + 4, cardY + ch - FOOTER_H + 8, 88, 20).method_46431());

        // Uses the in-world player's profile when there is one, otherwise builds one from the
        // session's UUID and name so the face also shows from menus; any exception here leaves
        // skinSupplier null.
        try {
            GameProfile profile = this.field_22787.field_1724 != null
                    ? this.field_22787.field_1724.method_7334()
                    : new GameProfile(
                    this.field_22787.method_1548().method_44717(),
                    this.field_22787.method_1548().method_1676());
            skinSupplier = this.field_22787.method_1582().method_73544(profile, false);
        } catch (Exception ignored) {}

        String username = this.field_22787.method_1548().method_1676();
        // statsLoaded becomes true even when stats is null, so "Loading..." goes away and whatever
        // TortaNexState already holds is shown.
        ClientChannelHandler.requestPlayerStats(username, stats -> {
            // Only a non-null reply overwrites shared state; each kit's MMR and rank and both
            // totals are copied one field at a time.
            if (stats != null) {
                TortaNexState.mySwordElo  = stats.sword_mmr();
                TortaNexState.myAxeElo    = stats.axe_mmr();
                TortaNexState.mySmpElo    = stats.smp_mmr();
                TortaNexState.myPotionElo = stats.potion_mmr();
                TortaNexState.myNethPotElo = stats.neth_pot_mmr();

                TortaNexState.mySwordRank  = stats.sword_rank();
                TortaNexState.myAxeRank    = stats.axe_rank();
                TortaNexState.mySmpRank    = stats.smp_rank();
                TortaNexState.myPotionRank = stats.potion_rank();
                TortaNexState.myNethPotRank = stats.neth_pot_rank();

                TortaNexState.totalWins   = stats.total_wins();
                TortaNexState.totalLosses = stats.total_losses();
            }
            statsLoaded = true;
        });
    }

    /**
     * Range is the band height minus the gap between header and footer; e.g. ch = 275 leaves 275 -
     * 56 - 36 = 183 visible and a maximum of 324 - 183 = 141, while a band that fits gives 0.
     */
    private int maxScroll() {
        int visibleH = (ch - HEADER_H - FOOTER_H);
        return Math.max(0, CONTENT_H - visibleH);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double hAmount, double vAmount) {
        // An amount of 1.0 lowers the offset by 12 pixels, then the result is clamped to
        // 0..maxScroll(); returning true marks the event handled.
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int)(vAmount * 12)));
        return true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int cardX = cx - cw / 2;
        int cardY = cy - ch / 2;

        // Stretches the background texture over the whole window, then darkens it with a
        // translucent black fill.
        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        // Header (fixed, doesn't scroll)
        int faceSize = 32;
        int faceX = cardX + 16;
        int faceY = cardY + 12;
        if (skinSupplier != null) {
            class_8685 skins = skinSupplier.get();
            if (skins != null) class_7532.method_52722(ctx, skins, faceX, faceY, faceSize);
        } else {
            ctx.method_25294(faceX, faceY, faceX + faceSize, faceY + faceSize, 0xFF333344);
        }

        // The name comes from the session, not from the profile used for the skin.
        String username = this.field_22787.method_1548().method_1676();
        ctx.method_27535(this.field_22793, class_2561.method_43470(username),
                faceX + faceSize + 10, cardY + 20, COLOR_WHITE);

        ctx.method_25294(cardX + 16, cardY + HEADER_H - 2, cardX + cw - 16, cardY + HEADER_H - 1, COLOR_DIVIDER);

        // Scrollable content starts right after header divider
        int scrollTop    = cardY + HEADER_H;
        int scrollBottom = cardY + ch - FOOTER_H;
        // Clips all band drawing to the space between header and footer, so rows shifted past
        // either edge are cut off.
        ctx.method_44379(cardX, scrollTop, cardX + cw, scrollBottom);

        // Every band element is placed relative to base, so subtracting scrollOffset here is the
        // whole scrolling mechanism.
        int base = scrollTop - scrollOffset;

        // Career stats box
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Career Stats"), cx, base + 8, COLOR_PURPLE);

        if (!statsLoaded) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Loading..."), cx, base + 24, COLOR_GRAY);
        } else {
            int total   = TortaNexState.totalWins + TortaNexState.totalLosses;
            // Integer percent rounded down; e.g. 7 wins and 3 losses give 70, 2 and 1 give 66.
            // With no games it shows 0 instead of dividing by zero.
            int wr      = total == 0 ? 0 : (TortaNexState.totalWins * 100 / total);
            int boxW    = 80;
            int boxH    = 36;
            int boxGap  = 12;
            // Two 80-wide boxes centered on cx with 12 pixels between them: box1 spans
            // cx-86..cx-6, box2 cx+6..cx+86.
            int box1X   = cx - boxW - boxGap / 2;
            int box2X   = cx + boxGap / 2;
            int boxY    = base + 22;

            ctx.method_25294(box1X, boxY, box1X + boxW, boxY + boxH, 0xFF0E1F0E);
            ctx.method_25294(box1X, boxY, box1X + boxW, boxY + 2, COLOR_WIN);
            ctx.method_27534(this.field_22793, class_2561.method_43470("Wins"), box1X + boxW / 2, boxY + 6, COLOR_GRAY);
            ctx.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(TortaNexState.totalWins)), box1X + boxW / 2, boxY + 20, COLOR_WIN);
            ctx.method_25294(box2X, boxY, box2X + boxW, boxY + boxH, 0xFF1F0E0E);
            ctx.method_25294(box2X, boxY, box2X + boxW, boxY + 2, COLOR_LOSS);
            ctx.method_27534(this.field_22793, class_2561.method_43470("Losses"), box2X + boxW / 2, boxY + 6, COLOR_GRAY);
            ctx.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(TortaNexState.totalLosses)), box2X + boxW / 2, boxY + 20, COLOR_LOSS);
            // The win rate turns green only at 50 percent or more.
            ctx.method_27534(this.field_22793, class_2561.method_43470("Win Rate  " + wr + "%"), cx, boxY + boxH + 8, wr >= 50 ? COLOR_WIN : COLOR_GRAY);
        }

        // Kit rows sit at a fixed offset whether or not stats have loaded, so the layout does not
        // jump when the reply arrives.
        int kitsBase = base + CAREER_H + 8;
        ctx.method_25294(cardX + 16, kitsBase, cardX + cw - 16, kitsBase + 1, COLOR_DIVIDER);
        int kY = kitsBase + 8;
        renderKitSection(ctx, cx, cardX, kY + 0 * KIT_H, "Sword",    TortaNexState.mySwordElo,   TortaNexState.mySwordRank);
        renderKitSection(ctx, cx, cardX, kY + 1 * KIT_H, "Axe",      TortaNexState.myAxeElo,     TortaNexState.myAxeRank);
        renderKitSection(ctx, cx, cardX, kY + 2 * KIT_H, "SMP",      TortaNexState.mySmpElo,     TortaNexState.mySmpRank);
        renderKitSection(ctx, cx, cardX, kY + 3 * KIT_H, "Potion",   TortaNexState.myPotionElo,  TortaNexState.myPotionRank);
        renderKitSection(ctx, cx, cardX, kY + 4 * KIT_H, "Neth Pot", TortaNexState.myNethPotElo, TortaNexState.myNethPotRank);

        // Ends the clip begun above; the scrollbar and the buttons drawn after it are not clipped.
        ctx.method_44380();

        // Scrollbar hint
        if (maxScroll() > 0) {
            int trackH = scrollBottom - scrollTop;
            // Thumb height follows the visible fraction with a 16-pixel floor; e.g. track 183 and
            // maxScroll 141 give 183 * 183 / 324 = 103. thumbY maps scrollOffset 0..maxScroll onto
            // the free track length.
            int thumbH = Math.max(16, trackH * trackH / (trackH + maxScroll()));
            int thumbY = scrollTop + (trackH - thumbH) * scrollOffset / maxScroll();
            ctx.method_25294(cardX + cw - 4, scrollTop, cardX + cw - 2, scrollBottom, 0x33FFFFFF);
            ctx.method_25294(cardX + cw - 4, thumbY,    cardX + cw - 2, thumbY + thumbH, 0xAAFFFFFF);
        }

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Draws one kit row 34 pixels tall inside its 44-pixel slot: kit name with an optional
     * right-aligned rank, the tier label with MMR, then a progress bar, all colored by the tier
     * TortaNexState gives for mmr.
     */
    private void renderKitSection(class_332 ctx, int cx, int cardX, int y,
                                  String kit, int mmr, int rank) {
        int tierColor = TortaNexState.getTierColor(mmr);
        int barX = cardX + 16;
        int barW = cw - 32;

        ctx.method_27535(this.field_22793, class_2561.method_43470(kit), barX, y + 2, COLOR_PURPLE);
        // A rank of 0 or below draws no rank text.
        if (rank > 0) {
            String rankStr = "#" + rank;
            int rw = this.field_22793.method_1727(rankStr);
            ctx.method_27535(this.field_22793, class_2561.method_43470(rankStr),
                    barX + barW - rw, y + 2, COLOR_GRAY);
        }

        // An MMR of 0 or below shows the tier label alone.
        String label = TortaNexState.getTierLabel(mmr)
                + (mmr > 0 ? "  \u00B7  " + mmr + " MMR" : "");
        ctx.method_27535(this.field_22793, class_2561.method_43470(label),
                barX, y + 14, tierColor);

        int barY = y + 28;
        // Progress is used as a percent; e.g. barW 268 at 40 gives a 107-pixel fill, and a fill of
        // 0 skips the colored bar.
        int fill = barW * TortaNexState.getTierProgress(mmr) / 100;
        ctx.method_25294(barX, barY, barX + barW, barY + 6, COLOR_BAR_BG);
        if (fill > 0) ctx.method_25294(barX, barY, barX + fill, barY + 6, tierColor);
        // Thin translucent top and left edges drawn over the bar.
        ctx.method_25294(barX, barY,     barX + barW, barY + 1, 0x33FFFFFF);
        ctx.method_25294(barX, barY,     barX + 1,    barY + 6, 0x22FFFFFF);
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
