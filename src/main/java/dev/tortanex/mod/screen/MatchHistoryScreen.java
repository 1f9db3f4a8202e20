/*
 * Shows the local player's recent matches as a scrollable table inside a centered card. Init sizes
 * the card, adds Back, and asks ClientChannelHandler for the history unless TortaNexState reports
 * a fresh cache for this username. The callback stores the list in TortaNexState and marks it
 * loaded. Render reads that shared state on each frame and shows a loading message, the rows in
 * the current scroll window, or an empty message. Each row is shown from the local player's side
 * by matching names case-insensitively. The mouse wheel shifts scrollOffset one row at a time,
 * within limits derived from the same row arithmetic that render uses.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.api.PlayerData;
import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Fullscreen match history screen showing a scrollable list of the player's
 * recent matches.
 */
public class MatchHistoryScreen extends class_437 {

    private static final int MAX_CARD_W = 420;
    private static final int MAX_CARD_H = 390;

    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_CARD    = 0xFF13131C;
    private static final int COLOR_BORDER  = 0xFFAA55FF;
    private static final int COLOR_DIVIDER = 0xFF2A2A3A;
    private static final int COLOR_PURPLE  = 0xFFAA55FF;
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GRAY    = 0xFF888888;
    private static final int COLOR_WIN     = 0xFF22CC44;
    private static final int COLOR_LOSS    = 0xFFCC2222;
    private static final int COLOR_ROW_WIN  = 0xFF0A1A0F;
    private static final int COLOR_ROW_LOSS = 0xFF1A0A0A;
    /**
     * Vertical distance between row tops; each row's background is 20 pixels tall, which leaves a
     * 7-pixel gap.
     */
    private static final int ROW_PITCH = 27;

    private final class_437 parent;
    /**
     * Index of the first visible match in TortaNexState.matchHistory; the scroll handler keeps it
     * between 0 and size − visibleRows().
     */
    private int scrollOffset = 0;
    /**
     * Card width and height chosen in init and reused by render and visibleRows.
     */
    private int cw, ch;

    public MatchHistoryScreen(class_437 parent) {
        super(class_2561.method_43470("Recent Matches"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clamped to the window size minus 8, which leaves at least 4 pixels on each side on small
        // windows.
        cw = Math.min(MAX_CARD_W, field_22789 - 8);
        ch = Math.min(MAX_CARD_H, field_22790 - 8);
        int cx    = field_22789  / 2;
        int cardX = cx - cw / 2;
        int cardY = field_22790 / 2 - ch / 2;

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), btn -> field_22787.method_1507(parent))
            .method_46434(cx - 40, cardY + ch - 28, 80, 20).method_46431());

        // This runs on every init, but the freshness check stops a reopened or resized screen from
        // requesting an already cached history again.
        requestHistory();
    }

    private void requestHistory() {
        String username = field_22787.method_1548().method_1676();
        if (TortaNexState.isMatchHistoryCacheFresh(username)) return;
        // Clearing the flag before the request makes render show Loading until the callback
        // arrives.
        TortaNexState.matchHistoryLoaded = false;
        ClientChannelHandler.requestMatchHistory(username, history -> {
            // A null reply is stored as an empty list, so render shows the empty message rather
            // than loading forever.
            TortaNexState.matchHistory = (history != null) ? history : List.of();
            TortaNexState.markMatchHistoryLoaded(username);
        });
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (TortaNexState.matchHistoryLoaded && TortaNexState.matchHistory != null) {
            // With 20 matches and 11 visible rows max is 9; a list shorter than the view gives max
            // 0 and no scrolling.
            int max = Math.max(0, TortaNexState.matchHistory.size() - visibleRows());
            // Only the sign of the wheel delta is used, so each notch moves exactly one row
            // whatever its magnitude; a positive delta moves toward the top of the list.
            scrollOffset = Math.max(0, Math.min(max, scrollOffset - (int) Math.signum(verticalAmount)));
        }
        // Scrolling is reported as handled even while the list is still loading.
        return true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2, cy = field_22790 / 2;
        int cardX = cx - cw / 2, cardY = cy - ch / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, field_22789, field_22790, field_22789, field_22790);
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);
        ctx.method_27534(field_22793, class_2561.method_43470("Recent Matches"), cx, cardY + 10, COLOR_PURPLE);

        ctx.method_25294(cardX + 16, cardY + 24, cardX + cw - 16, cardY + 25, COLOR_DIVIDER);

        int colResult   = cardX + 18;
        int colOpponent = cardX + 80;
        // The later columns scale with the card width against the 420-pixel maximum: at cw = 300,
        // Score is at 157, MMR at 207 and Mode at 246 from cardX, while Result and Opponent keep
        // fixed offsets.
        int colScore    = cardX + (cw * 220 / MAX_CARD_W);
        int colMmr      = cardX + (cw * 290 / MAX_CARD_W);
        int colMode     = cardX + (cw * 345 / MAX_CARD_W);

        ctx.method_27535(field_22793, class_2561.method_43470("Result"),   colResult,   cardY + 30, COLOR_GRAY);
        ctx.method_27535(field_22793, class_2561.method_43470("Opponent"), colOpponent, cardY + 30, COLOR_GRAY);
        ctx.method_27535(field_22793, class_2561.method_43470("Score"),    colScore,    cardY + 30, COLOR_GRAY);
        ctx.method_27535(field_22793, class_2561.method_43470("MMR"),      colMmr,      cardY + 30, COLOR_GRAY);
        ctx.method_27535(field_22793, class_2561.method_43470("Mode"),     colMode,     cardY + 30, COLOR_GRAY);

        ctx.method_25294(cardX + 16, cardY + 42, cardX + cw - 16, cardY + 43, COLOR_DIVIDER);

        // The local username decides the perspective of every row.
        String me = field_22787.method_1548().method_1676();

        if (!TortaNexState.matchHistoryLoaded) {
            ctx.method_27534(field_22793, class_2561.method_43470("Loading..."), cx, cy, COLOR_GRAY);
        } else if (TortaNexState.matchHistory != null && !TortaNexState.matchHistory.isEmpty()) {
            List<PlayerData.MatchEntry> history = TortaNexState.matchHistory;
            int total = history.size();
            int rowsStart = cardY + 48;
            int btnRow = cardY + ch - 36;
            // Same formula as visibleRows(): (ch − 84) / 27 gives 11 rows at the full 390-pixel
            // height and never fewer than 1.
            int visMax    = Math.max(1, (btnRow - rowsStart) / ROW_PITCH);
            int end       = Math.min(total, scrollOffset + visMax);

            for (int i = scrollOffset; i < end; i++) {
                PlayerData.MatchEntry m = history.get(i);
                // A match counts as a win only if the winner's name equals the local name,
                // ignoring case. isP1 then picks which side's score and MMR change belong to the
                // player, and the player's score is shown first.
                boolean won = m.winner_name().equalsIgnoreCase(me);
                boolean isP1 = m.player1_name().equalsIgnoreCase(me);
                String opponent = isP1 ? m.player2_name() : m.player1_name();
                int change = isP1 ? m.player1_mmr_change() : m.player2_mmr_change();
                String score = isP1
                    ? m.player1_score() + " - " + m.player2_score()
                    : m.player2_score() + " - " + m.player1_score();
                String result  = won ? "WIN" : "LOSS";
                int    rowColor  = won ? COLOR_ROW_WIN  : COLOR_ROW_LOSS;
                int    txtColor  = won ? COLOR_WIN      : COLOR_LOSS;
                // Non-negative changes get an explicit plus sign, so 0 shows as +0 and −12 stays
                // −12.
                String changeStr = (change >= 0 ? "+" : "") + change;
                String mode = m.mode() != null ? m.mode() : "—";

                // row is the on-screen slot, as distinct from the absolute list index i.
                int row = i - scrollOffset;
                int ry  = rowsStart + row * ROW_PITCH;

                ctx.method_25294(cardX + 12, ry - 1, cardX + cw - 12, ry + 19, rowColor);

                int badgeColor = won ? 0xFF1A3D1A : 0xFF3D1A1A;
                // A 42-pixel badge with the result text centered at its midpoint (+21).
                ctx.method_25294(colResult, ry + 1, colResult + 42, ry + 15, badgeColor);
                ctx.method_27534(field_22793, class_2561.method_43470(result),
                    colResult + 21, ry + 4, txtColor);

                ctx.method_27535(field_22793, class_2561.method_43470(opponent), colOpponent, ry + 4, COLOR_WHITE);
                ctx.method_27535(field_22793, class_2561.method_43470(score),    colScore,    ry + 4, COLOR_WHITE);
                ctx.method_27535(field_22793, class_2561.method_43470(changeStr), colMmr,     ry + 4, txtColor);
                ctx.method_27535(field_22793, class_2561.method_43470(mode),     colMode,     ry + 4, COLOR_GRAY);
            }

            // The position indicator appears only when the rows don't all fit, for example 1–11 /
            // 20 at offset 0; its measured width right-aligns it 16 pixels inside the card.
            if (total > visMax) {
                String scrollInfo = (scrollOffset + 1) + "–" + end + " / " + total;
                int sw = field_22793.method_1727(scrollInfo);
                ctx.method_27535(field_22793, class_2561.method_43470(scrollInfo),
                    cardX + cw - 16 - sw, cardY + ch - 22, COLOR_GRAY);
            }
        } else {
            // Covers both a loaded empty list and a null list.
            ctx.method_27534(field_22793, class_2561.method_43470("No matches played yet"), cx, cy, COLOR_GRAY);
        }

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override public boolean method_25421()                                  { return false; }
    @Override public boolean method_25422()                                  { return false; }

    /**
     * Repeats render's row-count formula for the scroll handler; the two must change together, or
     * scrolling would stop short of the rendered rows or run past them.
     */
    private int visibleRows() {
        int cardY = field_22790 / 2 - ch / 2;
        int rowsStart = cardY + 48;
        int btnRow = cardY + ch - 36;
        return Math.max(1, (btnRow - rowsStart) / ROW_PITCH);
    }
}
