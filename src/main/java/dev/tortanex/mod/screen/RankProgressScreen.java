/*
 * Shows the outcome of the last match from TortaNexState and animates a tier progress bar from the
 * pre-match MMR to the new one over 1.5 seconds. Init records the animation start and adds Report
 * Opponent, which opens ReportScreen with this screen as parent, and Done, which clears inMatch
 * and opens HubScreen. Render derives the old MMR each frame as newElo minus eloChange, picks a
 * layout by MMR (peak at 3000 or more, bar above 0, unranked otherwise) and interpolates the bar
 * by elapsed wall-clock time. Two static helpers give the next tier label and the MMR still
 * needed, at boundaries 250 apart.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Result screen after a match. It reads lastMatchWon, newElo, eloChange and currentWinStreak from
 * TortaNexState.
 */
public class RankProgressScreen extends class_437 {

    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_WIN   = 0xFF22CC44;
    private static final int COLOR_LOSS  = 0xFFCC2222;
    private static final int COLOR_PURPLE = 0xFFAA55FF;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GRAY  = 0xFF888888;

    // Animation duration in ms
    private static final long ANIM_DURATION_MS = 1500;
    /**
     * Set in init, which runs again on resize or on returning from ReportScreen, so the animation
     * restarts then.
     */
    private long animStartTime;

    public RankProgressScreen() {
        super(class_2561.method_43470("Rank Progress"));
    }

    @Override
    protected void method_25426() {
        this.animStartTime = System.currentTimeMillis();
        int cx = this.field_22789 / 2;
        int btnY = this.field_22790 / 2 + 70;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Report Opponent"), btn ->
                        this.field_22787.method_1507(new ReportScreen(this)))
                .method_46434(cx - 95, btnY, 90, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), btn -> {
            // inMatch is cleared only here; ReportScreen returns to this screen, so the flag stays
            // set while reporting.
            TortaNexState.inMatch = false;
            this.field_22787.method_1507(new HubScreen());
        }).method_46434(cx + 5, btnY, 90, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        boolean won = TortaNexState.lastMatchWon;
        int accent = won ? COLOR_WIN : COLOR_LOSS;

        int mmr    = TortaNexState.newElo;
        // Pre-match MMR; e.g. newElo 1260 with eloChange +30 gives 1230.
        int oldMmr = mmr - TortaNexState.eloChange;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        // Header
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(won ? "✦  VICTORY" : "✖  DEFEAT"), cx, cy - 82, accent);

        // MMR change
        String mmrChange = (TortaNexState.eloChange >= 0 ? "+" : "") + TortaNexState.eloChange + " MMR";
        ctx.method_27534(this.field_22793, class_2561.method_43470(mmrChange), cx, cy - 62, accent);
        ctx.method_27534(this.field_22793, class_2561.method_43470("New MMR:  " + mmr), cx, cy - 38, COLOR_WHITE);

        ctx.method_25294(cx - 120, cy - 26, cx + 120, cy - 25, 0x55FFFFFF);

        int barW  = 220;
        int barH  = 8;
        int barX  = cx - barW / 2;
        int barY  = cy - 6;

        String newTierLabel = TortaNexState.getTierLabel(mmr);
        int newTierColor    = TortaNexState.getTierColor(mmr);

        if (mmr >= 3000) {
            // Peak rating — label only, no bar
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("HT1  ✦  Peak rating"), cx, barY, newTierColor);
        } else if (mmr > 0) {
            String oldTierLabel = TortaNexState.getTierLabel(oldMmr);
            boolean tierChanged = !oldTierLabel.equals(newTierLabel);

            int startProgress;
            int endProgress;

            // tierChanged compares the tier labels of old and new MMR; on a change the bar starts
            // empty for a gain or full for a loss, e.g. a drop into a lower tier starts at 100 and
            // drains to the new tier's progress.
            if (tierChanged) {
                // Rank up or rank down — animate from an empty or full bar to the new progress
                startProgress = TortaNexState.eloChange > 0 ? 0 : 100;
                endProgress   = TortaNexState.getTierProgress(mmr);
            } else {
                // Same tier — animate from old progress to new
                startProgress = TortaNexState.getTierProgress(oldMmr);
                endProgress   = TortaNexState.getTierProgress(mmr);
            }

            long elapsed = System.currentTimeMillis() - animStartTime;
            // t runs 0..1 over ANIM_DURATION_MS and is then eased out; e.g. at 750 ms t = 0.5
            // becomes 0.75, so a move from 20 to 60 shows 50.
            float t = Math.min(1.0f, elapsed / (float) ANIM_DURATION_MS);
            // Ease out quadratic
            t = 1.0f - (1.0f - t) * (1.0f - t);
            int displayProgress = Math.round(startProgress + (endProgress - startProgress) * t);
            // The rank-change text below waits until the bar animation has finished.
            boolean animDone = (System.currentTimeMillis() - animStartTime) >= ANIM_DURATION_MS;

            // Tier change label
            if (tierChanged && animDone) {
                ctx.method_27534(this.field_22793,
                        class_2561.method_43470((TortaNexState.eloChange > 0 ? "Rank Up!  " : "Rank Down!  ") + oldTierLabel + " → " + newTierLabel),
                        cx, barY - 28, newTierColor);
            }

            // Side labels
            String nextLabel = getNextTierLabel(mmr);
            // The next tier's color is taken at the MMR exactly on the next boundary; e.g. 1230
            // looks up the color at 1250.
            int nextColor    = TortaNexState.getTierColor(mmr + getMMRToNextTier(mmr));
            int nextLabelW   = this.field_22793.method_1727(nextLabel);
            ctx.method_27535(this.field_22793, class_2561.method_43470(newTierLabel),
                    barX, barY - 11, newTierColor);
            ctx.method_27535(this.field_22793, class_2561.method_43470(nextLabel),
                    barX + barW - nextLabelW, barY - 11, nextColor);

            // Bar
            ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF222233);
            if (displayProgress > 0)
                ctx.method_25294(barX, barY, barX + (barW * displayProgress / 100), barY + barH, newTierColor);

            // MMR to next tier below bar
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470(getMMRToNextTier(mmr) + " MMR to " + nextLabel),
                    cx, barY + barH + 5, COLOR_GRAY);
        } else {
            // Unranked — no bar
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Unranked"), cx, barY, COLOR_GRAY);
        }

        // The streak line appears only from 2 wins in a row.
        if (TortaNexState.currentWinStreak >= 2)
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("★ " + TortaNexState.currentWinStreak + "-Win Streak!"),
                    cx, cy + 32, COLOR_PURPLE);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    // ── Tier Thresholds ────────────────────────────────────────────────────────

    private static String getNextTierLabel(int mmr) {
        // Returns the label for the first boundary above mmr, in steps of 250 from 1000 to 2750;
        // e.g. 1499 gives HT4 and 1500 gives LT3. Anything 2750 or above falls through to HT1.
        if (mmr < 1000) return "HT5";
        if (mmr < 1250) return "LT4";
        if (mmr < 1500) return "HT4";
        if (mmr < 1750) return "LT3";
        if (mmr < 2000) return "HT3";
        if (mmr < 2250) return "LT2";
        if (mmr < 2500) return "HT2";
        if (mmr < 2750) return "LT1";
        return "HT1";
    }

    /**
     * Uses the same boundaries as getNextTierLabel, and render prints the two together, so they
     * must change in step; e.g. 1230 gives 20. From 2750 the target is 3000, and render never
     * calls this at 3000 or more because that case shows the peak label.
     */
    private static int getMMRToNextTier(int mmr) {
        if (mmr < 1000) return 1000 - mmr;
        if (mmr < 1250) return 1250 - mmr;
        if (mmr < 1500) return 1500 - mmr;
        if (mmr < 1750) return 1750 - mmr;
        if (mmr < 2000) return 2000 - mmr;
        if (mmr < 2250) return 2250 - mmr;
        if (mmr < 2500) return 2500 - mmr;
        if (mmr < 2750) return 2750 - mmr;
        return 3000 - mmr;
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
