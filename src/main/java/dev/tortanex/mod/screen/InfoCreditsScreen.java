/*
 * Shows a static information and credits page laid out on a CARD_W by CARD_H card centred on the
 * screen. Setup and drawing each recompute the card's top edge from the screen height, so the two
 * buttons (Back to the parent, open the website) line up with text rows drawn at fixed offsets
 * from that edge. Drawing paints the background, a dim overlay, headings, one-pixel dividers and
 * text, then lets the base screen draw the buttons.
 */
package dev.tortanex.mod.screen;

import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class InfoCreditsScreen extends class_437 {

    /**
     * Every button and text row is placed at a fixed offset from the card's top-left corner, which
     * is derived from these two sizes.
     */
    private static final int CARD_W          = 350;
    private static final int CARD_H          = 310;

    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_CARD    = 0xFF13131C;
    private static final int COLOR_PURPLE  = 0xFFAA55FF;
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GRAY    = 0xFF888888;
    /**
     * Colour of the one-pixel lines that separate the sections.
     */
    private static final int COLOR_DIVIDER = 0xFF2A2A3A;

    /**
     * Screen shown again by the Back button.
     */
    private final class_437 parent;

    public InfoCreditsScreen(class_437 parent) {
        super(class_2561.method_43470("Info & Credits"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx      = this.field_22789  / 2;
        // At height 400, cardY = 200 - 155 = 45, so Back lands at y 327 (45+310-28) and the
        // website button at y 301 (45+310-54).
        int cardY   = this.field_22790 / 2 - CARD_H / 2;

        // Back is 80 px wide and centred on cx (cx-40); the website button below is 140 px wide
        // and centred the same way (cx-70).
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Back"),
                b -> field_22787.method_1507(parent)
        ).method_46434(cx - 40, cardY + CARD_H - 28, 80, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Open pvp-ladder.example"),
                b -> class_156.method_668().method_670("https://www.pvp-ladder.example")
        ).method_46434(cx - 70, cardY + CARD_H - 54, 140, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx    = this.field_22789  / 2;
        int cy    = this.field_22790 / 2;
        int cardX = cx - CARD_W / 2;
        int cardY = cy - CARD_H / 2;

        // The background is stretched to the full screen and dimmed by a black fill whose alpha
        // byte is AA.
        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        ctx.method_27534(field_22793, class_2561.method_43470("Info & Credits"), cx, cardY + 10, COLOR_PURPLE);
        // Each divider is inset 16 px from both sides of the card and one pixel tall.
        ctx.method_25294(cardX + 16, cardY + 24, cardX + CARD_W - 16, cardY + 25, COLOR_DIVIDER);

        ctx.method_27534(field_22793, class_2561.method_43470("Quick Info"), cx, cardY + 33, COLOR_PURPLE);
        ctx.method_25294(cardX + 16, cardY + 45, cardX + CARD_W - 16, cardY + 46, COLOR_DIVIDER);

        // Bullet rows are left-aligned 20 px inside the card and 14 px apart.
        ctx.method_27535(field_22793, class_2561.method_43470("\u2022 Ranked 1v1 queues across all kits."), cardX + 20, cardY + 58, COLOR_WHITE);
        ctx.method_27535(field_22793, class_2561.method_43470("\u2022 Leaderboard and profile stats are server-driven."), cardX + 20, cardY + 72, COLOR_WHITE);
        ctx.method_27535(field_22793, class_2561.method_43470("\u2022 Match history and reports are synced from plugin API."), cardX + 20, cardY + 86, COLOR_WHITE);

        ctx.method_25294(cardX + 16, cardY + 108, cardX + CARD_W - 16, cardY + 109, COLOR_DIVIDER);
        ctx.method_27534(field_22793, class_2561.method_43470("Full Details"), cx, cardY + 118, COLOR_PURPLE);
        ctx.method_27534(field_22793, class_2561.method_43470("Visit pvp-ladder.example for:"), cx, cardY + 134, COLOR_GRAY);
        ctx.method_27534(field_22793, class_2561.method_43470("Rank system, guides, updates, support and policies."), cx, cardY + 146, COLOR_GRAY);

        ctx.method_25294(cardX + 16, cardY + 166, cardX + CARD_W - 16, cardY + 167, COLOR_DIVIDER);
        ctx.method_27534(field_22793, class_2561.method_43470("Credits"), cx, cardY + 176, COLOR_PURPLE);
        // Credits use two columns: labels 20 px and values 110 px from the card's left edge.
        ctx.method_27535(field_22793, class_2561.method_43470("Developer"), cardX + 20, cardY + 190, COLOR_GRAY);
        ctx.method_27535(field_22793, class_2561.method_43470("jdoe"), cardX + 110, cardY + 190, COLOR_WHITE);
        ctx.method_27535(field_22793, class_2561.method_43470("Website"), cardX + 20, cardY + 204, COLOR_GRAY);
        ctx.method_27535(field_22793, class_2561.method_43470("pvp-ladder.example"), cardX + 110, cardY + 204, COLOR_WHITE);

        // Called last so the buttons draw over the text and overlay.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Both overrides return a constant false in place of the base screen's answers.
     */
    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
