/*
 * Lists matches in progress from TortaNexState as clickable cards, stacked and centred vertically,
 * with a Back button at the bottom. method_25426 builds one card for each entry of spectateMatches
 * once spectateMatchesLoaded is true. Each card adds an invisible widget whose click calls
 * ClientChannelHandler.spectateMatch with that match's p1 and then passes null to method_1507. The
 * draw method paints the cards itself at the positions kept in cardX and cardY, or shows a loading
 * or empty message instead.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.network.ClientChannelHandler;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6382;

public class SpectateScreen extends class_437 {

    private final class_437 parent;

    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_PURPLE = 0xFFAA55FF;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GRAY  = 0xFF888888;
    private static final int COLOR_DIVIDER = 0xFF2A2A3A;

    private static final int CARD_W = 240;
    private static final int CARD_H = 50;
    private static final int CARD_GAP = 10;

    private int cardX;
    /**
     * Starts empty so the draw loop does nothing before method_25426 has run.
     */
    private int[] cardY = new int[0];

    public SpectateScreen(class_437 parent) {
        super(class_2561.method_43470("Spectate"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        this.cardX = cx - CARD_W / 2;

        // The card count is fixed here. Matches that load after this point get no widgets or rows
        // until method_25426 runs again, even though the draw method stops showing "Loading...".
        int count = TortaNexState.spectateMatchesLoaded ? TortaNexState.spectateMatches.size() : 0;
        this.cardY = new int[count];
        if (count > 0) {
            // The column is centred vertically. For example, 3 matches take 3·50 + 2·10 = 170 px,
            // so startY = height/2 − 85 and the cards sit at startY, startY + 60 and startY + 120.
            int totalH = count * CARD_H + (count - 1) * CARD_GAP;
            int startY = this.field_22790 / 2 - totalH / 2;
            for (int i = 0; i < count; i++) {
                cardY[i] = startY + i * (CARD_H + CARD_GAP);
                // The player name is captured when the widget is built, so a click sends the name
                // that was current at that time.
                final String p1 = TortaNexState.spectateMatches.get(i).p1();
                this.method_37063(new class_339(cardX, cardY[i], CARD_W, CARD_H, class_2561.method_43473()) {
                    @Override
                    protected void method_48579(class_332 ctx, int mx, int my, float pt) { /* drawn in render() */ }

                    @Override
                    public void method_25348(class_11909 click, boolean doubled) {
                        ClientChannelHandler.spectateMatch(p1);
                        // After the spectate request, passing null to method_1507 leaves this
                        // screen instead of returning to the parent.
                        SpectateScreen.this.field_22787.method_1507(null);
                    }

                    @Override
                    protected void method_47399(class_6382 builder) {}
                });
            }
        }

        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Back"), btn -> this.field_22787.method_1507(parent))
                .method_46434(cx - 40, this.field_22790 - 28, 80, 20).method_46431()
        );
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        ctx.method_27534(this.field_22793, class_2561.method_43470("Spectate"), cx, 20, COLOR_PURPLE);
        ctx.method_25294(cx - 80, 32, cx + 80, 33, COLOR_DIVIDER);

        // The widgets are drawn before the messages and cards. The card visuals therefore land on
        // top of them, and the card widgets draw nothing themselves.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // The loaded flag is checked before the list, so an unloaded, empty list shows
        // "Loading..." rather than "No matches in progress.".
        if (!TortaNexState.spectateMatchesLoaded) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("Loading..."), cx, this.field_22790 / 2 - 5, COLOR_GRAY);
            return;
        }

        if (TortaNexState.spectateMatches.isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No matches in progress."), cx, this.field_22790 / 2 - 5, COLOR_GRAY);
            return;
        }

        // Runs over the count captured in method_25426 and reads spectateMatches at the same
        // index, so row i always pairs with the card widget built for entry i.
        for (int i = 0; i < cardY.length; i++) {
            TortaNexState.SpectateMatch m = TortaNexState.spectateMatches.get(i);
            int bx = cardX;
            int by = cardY[i];
            // The bounds are half-open. A card at x = 100 covers x = 100 to 339, the same area as
            // its widget.
            boolean hov = mouseX >= bx && mouseX < bx + CARD_W && mouseY >= by && mouseY < by + CARD_H;
            if (hov) ctx.method_25294(bx, by, bx + CARD_W, by + CARD_H, 0x22FFFFFF);
            ScreenUtils.drawOutline(ctx, bx, by, CARD_W, CARD_H, COLOR_PURPLE);

            // The item is centred 25 px into the card at 1.5× scale. The text starts at 46 px so
            // it clears the icon.
            ScreenUtils.drawItemScaled(ctx, new class_1799(class_1802.field_27070), bx + 25, by + 25, 1.5f);

            String vs = m.p1() + " vs " + m.p2();
            String sub = "Round " + m.round() + "  ·  " + TortaNexState.kitDisplayName(m.kit());
            ctx.method_27535(this.field_22793, class_2561.method_43470(vs), bx + 46, by + 13, COLOR_WHITE);
            ctx.method_27535(this.field_22793, class_2561.method_43470(sub), bx + 46, by + 26, COLOR_GRAY);
        }
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public boolean method_25422() { return false; }
}
