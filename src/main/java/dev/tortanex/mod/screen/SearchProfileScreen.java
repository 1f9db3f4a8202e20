/*
 * Shows a centred card where the user types a username, asks the server for that player's stats,
 * and draws them as win and loss boxes plus five kit rows that scroll inside a bounded area.
 * method_25426 sizes the card from the screen and builds the text field and buttons. doSearch
 * checks the name, sets state to LOADING and registers a callback that later fills result and
 * state. method_25394 chooses what to draw from state. A 2000 ms cooldown is shared: doSearch
 * disables the Search button and method_25393 re-enables it. The scroll handler and the renderer
 * share scrollOffset, which maxScroll bounds.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.api.PlayerData;
import dev.tortanex.mod.network.ClientChannelHandler;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SearchProfileScreen extends class_437 {
    /**
     * Upper limits for the card; method_25426 also keeps the card 8 px smaller than the screen in
     * each direction.
     */
    private static final int MAX_CARD_W = 300;
    private static final int MAX_CARD_H = 290;
    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_CARD     = 0xFF13131C;
    private static final int COLOR_PURPLE   = 0xFFAA55FF;
    private static final int COLOR_WHITE    = 0xFFFFFFFF;
    private static final int COLOR_GRAY     = 0xFF888888;
    private static final int COLOR_DIVIDER  = 0xFF2A2A3A;
    private static final int COLOR_BAR_BG   = 0xFF1E1E30;
    private static final int COLOR_WIN      = 0xFF22CC44;
    private static final int COLOR_LOSS     = 0xFFCC2222;

    /**
     * HEADER_H and FOOTER_H are the card heights kept out of the scroll window. CONTENT_H is the
     * height of the profile layout: the last kit bar ends at base + 306, and 5 px more gives 311.
     */
    private static final int HEADER_H = 66;
    private static final int FOOTER_H = 36;
    private static final int KIT_H    = 44;
    private static final int CONTENT_H = 311;

    private static final long COOLDOWN_MS = 2000L;

    /**
     * FOUND or NOT_FOUND is chosen by whether the callback's stats are null.
     */
    private enum State { IDLE, LOADING, FOUND, NOT_FOUND }

    private final class_437 parent;
    private State state = State.IDLE;
    /**
     * Stays null until a lookup succeeds. renderProfile dereferences it and only runs in FOUND.
     */
    private PlayerData.PlayerStats result = null;
    private int scrollOffset = 0;
    private class_342 searchField;
    private class_4185 searchBtn;
    /**
     * Starts at 0, so the first cooldown check in method_25393 already counts as elapsed.
     */
    private long lastSearchAt = 0L;

    /**
     * Set in method_25426 and read by every layout computation. For example, a 250 px wide screen
     * gives cw = min(300, 242) = 242.
     */
    private int cw;
    private int ch;

    public SearchProfileScreen(class_437 parent) {
        super(class_2561.method_43470("Search Profile"));
        this.parent = parent;
    }

    @Override protected void method_25426() {
        cw = Math.min(MAX_CARD_W, field_22789 - 8);
        ch = Math.min(MAX_CARD_H, field_22790 - 8);
        // A new layout can change ch and so maxScroll, so the old offset is dropped.
        scrollOffset = 0;

        int cx = field_22789 / 2;
        int cardY = field_22790 / 2 - ch / 2;

        // The field spans cx - 132 to cx + 64. The Search button starts at cx + 68, which leaves a
        // 4 px gap.
        searchField = new class_342(field_22793, cx - 132, cardY + 33, 196, 16,
                class_2561.method_43470(""));
        searchField.method_47404(class_2561.method_43470("Enter username..."));
        // Up to 32 characters can be typed, but doSearch only accepts 3 to 16.
        searchField.method_1880(32);
        method_37063(searchField);

        searchBtn = class_4185.method_46430(class_2561.method_43470("Search"),
                        btn -> doSearch())
                .method_46434(cx + 68, cardY + 32, 60, 18)
                .method_46431();
        method_37063(searchBtn);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"),
                        btn -> field_22787.method_1507(parent))
                .method_46434(cx - 40, cardY + ch - 28, 80, 20).method_46431());
    }

    private void doSearch() {
        String name = searchField.method_1882().trim();
        if (name.isEmpty()) return;
        // Names outside 3 to 16 letters, digits or underscores are dropped without any message,
        // and no cooldown starts.
        if (!name.matches("[a-zA-Z0-9_]{3,16}")) return;
        // The timestamp is taken only after the name passes the checks, so rejected input never
        // disables the button.
        lastSearchAt = System.currentTimeMillis();
        // Button stays disabled until the cooldown elapses (see method_25393)
        if (searchBtn != null) searchBtn.field_22763 = false;
        state = State.LOADING;
        result = null;
        scrollOffset = 0;
        // Nothing is drawn for the result until this callback runs; until then state stays
        // LOADING.
        ClientChannelHandler.requestPlayerStats(name, stats -> {
            // result is written before state, so the callback never shows FOUND while result is
            // still null.
            result = stats;
            state = stats != null ? State.FOUND : State.NOT_FOUND;
        });
    }

    /**
     * Is 0 unless a profile is shown. With ch = 290 the visible height is 290 - 66 - 36 = 188, so
     * the limit is 311 - 188 = 123.
     */
    private int maxScroll() {
        if (state != State.FOUND) return 0;
        int visibleH = ch - HEADER_H - FOOTER_H;
        return Math.max(0, CONTENT_H - visibleH);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double hAmount, double vAmount) {
        // Each wheel unit moves 12 px, and a positive vAmount scrolls toward the top. The result
        // is clamped to 0..maxScroll(), and the event is always reported as handled.
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int)(vAmount * 12)));
        return true;
    }

    @Override
    public void method_25393() {
        // The button is re-enabled once at least 2000 ms have passed since the last accepted
        // search.
        if (searchBtn != null && !searchBtn.field_22763 && System.currentTimeMillis() - lastSearchAt >= COOLDOWN_MS)
            searchBtn.field_22763 = true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int cardX = cx - cw / 2;
        int cardY = cy - ch / 2;

        // The background is stretched over the whole screen, then darkened with a translucent
        // black fill.
        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0, 0, field_22789, field_22790, field_22789, field_22790);
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        ctx.method_27534(field_22793, class_2561.method_43470("Search Profile"), cx, cardY + 10, COLOR_PURPLE);
        // Rules at cardY + 24 and cardY + 58 frame the search row, which sits inside the 66 px
        // header.
        ctx.method_25294(cardX + 16, cardY + 24, cardX + cw - 16, cardY + 25, COLOR_DIVIDER);
        ctx.method_25294(cardX + 16, cardY + 58, cardX + cw - 16, cardY + 59, COLOR_DIVIDER);

        int scrollTop    = cardY + HEADER_H;
        int scrollBottom = cardY + ch - FOOTER_H;

        // The method_44379 / method_44380 pair encloses only the state-dependent content, which is
        // bound to the window between header and footer; the scrollbar and widgets are drawn after
        // it.
        ctx.method_44379(cardX, scrollTop, cardX + cw, scrollBottom);

        // Content positions are measured from base, so a larger scrollOffset moves everything up.
        int base = scrollTop - scrollOffset;

        switch (state) {
            case IDLE -> ctx.method_27534(field_22793,
                    class_2561.method_43470("Enter a username to search"), cx, scrollTop + 40, COLOR_GRAY);
            case LOADING -> ctx.method_27534(field_22793,
                    class_2561.method_43470("Loading..."), cx, scrollTop + 40, COLOR_GRAY);
            case FOUND -> renderProfile(ctx, cx, cardX, base);
            case NOT_FOUND -> ctx.method_27534(field_22793,
                    class_2561.method_43470("Player not found"), cx, scrollTop + 40, COLOR_GRAY);
        }

        ctx.method_44380();

        if (maxScroll() > 0) {
            int trackH = scrollBottom - scrollTop;
            // The thumb shrinks as the overflow grows, down to a minimum of 16 px. With trackH 188
            // and max 123, thumbH = 35344 / 311 = 113. thumbY then moves across the remaining 75
            // px in step with scrollOffset.
            int thumbH = Math.max(16, trackH * trackH / (trackH + maxScroll()));
            int thumbY = scrollTop + (trackH - thumbH) * scrollOffset / maxScroll();
            ctx.method_25294(cardX + cw - 4, scrollTop, cardX + cw - 2, scrollBottom, 0x33FFFFFF);
            ctx.method_25294(cardX + cw - 4, thumbY, cardX + cw - 2, thumbY + thumbH, 0xAAFFFFFF);
        }

        // Widgets are drawn last, so they sit above the card content.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    private void renderProfile(class_332 ctx, int cx, int cardX, int base) {
        int barX = cardX + 16;
        int barW = cw - 32;

        // Every y in this method is an offset from base, so the whole profile scrolls together.
        ctx.method_27534(field_22793, class_2561.method_43470(result.minecraft_name()), cx, base + 2, COLOR_WHITE);
        ctx.method_27534(field_22793, class_2561.method_43470("Career Stats"), cx, base + 16, COLOR_PURPLE);

        int total = result.total_wins() + result.total_losses();
        // Integer division rounds down: 2 wins and 1 loss give 200 / 3 = 66. A total of 0 returns
        // 0 instead of dividing by zero.
        int wr = total == 0 ? 0 : result.total_wins() * 100 / total;
        int boxW = 80, boxH = 36, boxGap = 12;
        // The two 80 px boxes sit 12 px apart around cx: box 1 ends at cx - 6 and box 2 starts at
        // cx + 6.
        int box1X = cx - boxW - boxGap / 2;
        int box2X = cx + boxGap / 2;
        int boxY = base + 30;

        ctx.method_25294(box1X, boxY, box1X + boxW, boxY + boxH, 0xFF0E1F0E);
        ctx.method_25294(box1X, boxY, box1X + boxW, boxY + 2, COLOR_WIN);
        ctx.method_27534(field_22793, class_2561.method_43470("Wins"), box1X + boxW / 2, boxY + 6, COLOR_GRAY);
        ctx.method_27534(field_22793, class_2561.method_43470(String.valueOf(result.total_wins())), box1X + boxW / 2, boxY + 20, COLOR_WIN);

        ctx.method_25294(box2X, boxY, box2X + boxW, boxY + boxH, 0xFF1F0E0E);
        ctx.method_25294(box2X, boxY, box2X + boxW, boxY + 2, COLOR_LOSS);
        ctx.method_27534(field_22793, class_2561.method_43470("Losses"), box2X + boxW / 2, boxY + 6, COLOR_GRAY);
        ctx.method_27534(field_22793, class_2561.method_43470(String.valueOf(result.total_losses())), box2X + boxW / 2, boxY + 20, COLOR_LOSS);

        // A win rate of exactly 50 already counts as green.
        ctx.method_27534(field_22793, class_2561.method_43470("Win Rate  " + wr + "%"), cx, boxY + boxH + 8, wr >= 50 ? COLOR_WIN : COLOR_GRAY);

        int kitsBase = boxY + boxH + 24;
        ctx.method_25294(barX, kitsBase, barX + barW, kitsBase + 1, COLOR_DIVIDER);

        int kY = kitsBase + 8;
        // Rows are KIT_H (44 px) apart. The bottom row's bar defines CONTENT_H.
        renderKitRow(ctx, barX, barW, kY,              "Sword",     result.sword_mmr(),     result.sword_rank());
        renderKitRow(ctx, barX, barW, kY + KIT_H,      "Axe",       result.axe_mmr(),       result.axe_rank());
        renderKitRow(ctx, barX, barW, kY + 2 * KIT_H,  "SMP",       result.smp_mmr(),       result.smp_rank());
        renderKitRow(ctx, barX, barW, kY + 3 * KIT_H,  "Potion",    result.potion_mmr(),    result.potion_rank());
        renderKitRow(ctx, barX, barW, kY + 4 * KIT_H,  "Neth Pot",  result.neth_pot_mmr(),  result.neth_pot_rank());
    }

    private void renderKitRow(class_332 ctx, int barX, int barW, int y,
                               String kit, int mmr, int rank) {
        // Colour, label text and bar progress all come from TortaNexState, keyed on mmr.
        int tierColor = TortaNexState.getTierColor(mmr);

        ctx.method_27535(field_22793, class_2561.method_43470(kit), barX, y, COLOR_PURPLE);

        // A rank of 0 or less draws no rank text. Otherwise the text is right-aligned by
        // subtracting its measured width.
        if (rank > 0) {
            String rs = "#" + rank;
            ctx.method_27535(field_22793, class_2561.method_43470(rs),
                    barX + barW - field_22793.method_1727(rs), y, COLOR_GRAY);
        }

        // The MMR number is appended only when mmr is positive.
        String label = TortaNexState.getTierLabel(mmr) + (mmr > 0 ? "  ·  " + mmr + " MMR" : "");
        ctx.method_27535(field_22793, class_2561.method_43470(label), barX, y + 12, tierColor);

        int barY = y + 26;
        // getTierProgress is treated as a percentage. With cw 300, barW is 268, so 50 fills 134
        // px. A zero fill skips the coloured rectangle.
        int fill = barW * TortaNexState.getTierProgress(mmr) / 100;
        ctx.method_25294(barX, barY, barX + barW, barY + 6, COLOR_BAR_BG);
        if (fill > 0) ctx.method_25294(barX, barY, barX + fill, barY + 6, tierColor);
        // Faint 1 px lines along the top and left edges are drawn over both the track and the
        // fill.
        ctx.method_25294(barX,           barY,     barX + barW, barY + 1, 0x33FFFFFF);
        ctx.method_25294(barX,           barY,     barX + 1,   barY + 6, 0x22FFFFFF);
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
