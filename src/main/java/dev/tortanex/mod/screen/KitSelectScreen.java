/*
 * Shows a vertical stack of kit cards centered in the window and lets the player pick one. Init
 * places one label-less button per KITS row plus a Back button. Clicking a card writes its id to
 * TortaNexState.selectedKit and reopens the parent screen. Render repeats the same layout
 * arithmetic to paint each card's background, accent strip and hover tint, lets the superclass
 * draw the widgets, then draws the title and card labels on top. The selected card is found by
 * comparing each id with TortaNexState.selectedKit on every frame, so this screen keeps no
 * selection state of its own.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class KitSelectScreen extends class_437 {

    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GRAY    = 0xFF888888;
    private static final int COLOR_PURPLE  = 0xFFAA55FF;
    private static final int COLOR_BLACK   = 0xFF000000;

    /**
     * Each row is {kit id stored in TortaNexState.selectedKit, card label, description}; only the
     * first two columns are read here.
     */
    private static final String[][] KITS = {
        {"Sword",      "Sword",     "Classic 1v1 sword combat"},
        {"Axe",        "Axe",       "Axe-based PvP"},
        {"tortanex_smp",  "SMP",    "SMP-style kit"},
        {"tortanex_potion", "Potion", "Potion PvP"},
        {"tortanex_neth_op", "Neth Pot", "Nether Pot kit"},
    };

    /**
     * Card geometry in pixels; CARD_GAP separates consecutive cards, so the vertical pitch of the
     * stack is CARD_H + CARD_GAP = 32.
     */
    private static final int CARD_W = 220, CARD_H = 28, CARD_GAP = 4;
    /**
     * Screen that picking a kit, Back and closing all return to.
     */
    private final class_437 parent;

    public KitSelectScreen(class_437 parent) {
        super(class_2561.method_43470("Select Kit"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        // The total stack height drops the trailing gap: 5 cards give 5 × 32 − 4 = 156, so on a
        // 240-pixel-high window startY is 120 − 78 = 42 and the stack is vertically centered.
        int totalH = KITS.length * (CARD_H + CARD_GAP) - CARD_GAP;
        int startY  = field_22790 / 2 - totalH / 2;

        for (int i = 0; i < KITS.length; i++) {
            String kitId  = KITS[i][0];
            String display = KITS[i][1];
            int cardY = startY + i * (CARD_H + CARD_GAP);

            // Label-less button over each card; the card itself is drawn in render
            method_37063(class_4185.method_46430(class_2561.method_43473(), btn -> {
                // kitId is captured per iteration, so each button stores its own row's id; the
                // screen returns to parent as soon as a kit is chosen.
                TortaNexState.selectedKit = kitId;
                field_22787.method_1507(parent);
            }).method_46434(cx - CARD_W / 2, cardY, CARD_W, CARD_H).method_46431());
        }

        // Back sits 36 pixels above the bottom edge, independent of the card stack.
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), btn -> field_22787.method_1507(parent))
            .method_46434(cx - 40, field_22790 - 36, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        // This must match the init arithmetic exactly, or the painted cards drift away from the
        // clickable buttons.
        int totalH = KITS.length * (CARD_H + CARD_GAP) - CARD_GAP;
        int startY  = field_22790 / 2 - totalH / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, field_22789, field_22790, field_22789, field_22790);

        for (int i = 0; i < KITS.length; i++) {
            String kitId = KITS[i][0];
            int cardX = cx - CARD_W / 2, cardY = startY + i * (CARD_H + CARD_GAP);
            // Selection is re-read from shared state every frame; a null selectedKit simply
            // matches no card.
            boolean selected = kitId.equals(TortaNexState.selectedKit);

            int cardBg     = 0xEE16161E;
            int cardBorder = selected ? COLOR_PURPLE : 0xFF333333;

            ctx.method_25294(cardX, cardY, cardX + CARD_W, cardY + CARD_H, cardBg);
            // Three-pixel accent strip on the card's left edge, purple for the selected kit and
            // dark gray otherwise.
            ctx.method_25294(cardX, cardY, cardX + 3, cardY + CARD_H, cardBorder);

            // Half-open bounds test covering the same rectangle as the card's button; the overlay
            // alpha of 0x22 keeps the card visible beneath the tint.
            boolean hov = mouseX >= cardX && mouseX < cardX + CARD_W && mouseY >= cardY && mouseY < cardY + CARD_H;
            if (hov) ctx.method_25294(cardX, cardY, cardX + CARD_W, cardY + CARD_H, 0x22FFFFFF);
        }

        // Widgets draw after the card backgrounds and before the labels, so the text ends up on
        // the top layer.
        super.method_25394(ctx, mouseX, mouseY, delta);

        ctx.method_27534(field_22793, class_2561.method_43470("Select Kit"), cx, startY - 18, COLOR_WHITE);

        for (int i = 0; i < KITS.length; i++) {
            String kitId = KITS[i][0], name = KITS[i][1];
            int cardX = cx - CARD_W / 2, cardY = startY + i * (CARD_H + CARD_GAP);
            boolean selected = kitId.equals(TortaNexState.selectedKit);

            // (CARD_H − 8) / 2 = 10 vertically centers 8-pixel-tall text inside a 28-pixel card.
            ctx.method_27534(field_22793, class_2561.method_43470(name), cx, cardY + (CARD_H - 8) / 2,
                selected ? COLOR_PURPLE : COLOR_WHITE);
        }
    }

    @Override public boolean method_25422()                                  { return true; }
    /**
     * Closing returns to parent rather than leaving the menu.
     */
    @Override public void method_25419()                                     { field_22787.method_1507(parent); }
    @Override public boolean method_25421()                                  { return false; }
}
