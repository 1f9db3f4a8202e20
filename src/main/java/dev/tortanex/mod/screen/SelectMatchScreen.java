/*
 * A mode picker with one large Ranked tile left of centre and a 2x2 grid of smaller tiles to its
 * right. Only the Ranked tile and the fourth grid tile, Spectate, get click widgets. Ranked opens
 * SelectKitScreen with this screen as its parent and this screen's own parent as its hub. Spectate
 * clears the stored spectate match list, requests a new one and opens SpectateScreen. The other
 * three grid tiles are drawn in gray and have no widget. method_25426 stores the tile positions in
 * fields that method_25394 reuses for drawing and hover tests.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.network.ClientChannelHandler;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6382;

public class SelectMatchScreen extends class_437 {
    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_PURPLE = 0xFFAA55FF;
    private static final int COLOR_GRAY = 0xFF888888;
    private static final int COLOR_DIVIDER = 0xFF2A2A3A;


    private static final int R_BTN_W = 160;
    private static final int R_BTN_H   = 130;
    private static final int G_BTN_W = 88;
    private static final int G_BTN_H    = 58;

    /**
     * MODE_LABELS and MODE_ITEMS are matched by index, and both have four entries to fit gridX and
     * gridY.
     */
    private static final String[] MODE_LABELS = {"Casual Mode", "Duel", "Team Ranked", "Spectate"};
    private static final class_1792[] MODE_ITEMS = {
        class_1802.field_8091,
        class_1802.field_8371,
        class_1802.field_8255,
        class_1802.field_27070
    };

    private final class_437 parent;

    private int rBtnX, rBtnY;
    private final int[] gridX = new int[4], gridY = new int[4];

    public SelectMatchScreen(class_437 parent) {
        super(class_2561.method_43470("Select Mode"));
        this.parent = parent;
    }

    @Override protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        // The Ranked tile ends at cx - 24 and the grid starts at cx - 4, which leaves a 20 px gap.
        rBtnX = cx - R_BTN_W - 24;
        rBtnY = cy - R_BTN_H / 2;
        method_37063(new class_339(rBtnX, rBtnY, R_BTN_W, R_BTN_H, class_2561.method_43473()) {
            @Override protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {}
            @Override public void method_25348(class_11909 click, boolean flag) {
                // Back in the kit screen returns here, while a successful queue goes to this
                // screen's parent.
                field_22787.method_1507(new SelectKitScreen(SelectMatchScreen.this, parent));
            }
            @Override protected void method_47399(class_6382 input) {}
        });

        int gridStartX = cx - 4;
        // The grid is 58 + 14 + 58 = 130 px tall, the same as R_BTN_H, so its top and bottom line
        // up with the Ranked tile.
        int gridStartY = cy - R_BTN_H / 2;
        for (int i = 0; i < 4; i++) {
            // Index 3 gives col 1 and row 1, so the tile sits at gridStartX + 100 and gridStartY +
            // 72.
            int col = i % 2, row = i / 2;
            gridX[i] = gridStartX + col * (G_BTN_W + 12);
            gridY[i] = gridStartY + row * (G_BTN_H + 14);
        }

        // Only the Spectate tile (index 3) is clickable
        method_37063(new class_339(gridX[3], gridY[3], G_BTN_W, G_BTN_H, class_2561.method_43473()) {
            @Override protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {}
            @Override public void method_25348(class_11909 click, boolean flag) {
                // The loaded flag and the old list are cleared before the request, so no earlier
                // match list is left when it is sent.
                TortaNexState.spectateMatchesLoaded = false;
                TortaNexState.spectateMatches.clear();
                ClientChannelHandler.requestMatchList();
                field_22787.method_1507(new SpectateScreen(SelectMatchScreen.this));
            }
            @Override protected void method_47399(class_6382 input) {}
        });

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"),
                btn -> field_22787.method_1507(parent))
                .method_46434(cx - 40, field_22790 - 28, 80, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0, 0, field_22789, field_22790, field_22789, field_22790);
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);
        ctx.method_27534(field_22793, class_2561.method_43470("Select Mode"), cx, 20, COLOR_PURPLE);
        ctx.method_25294(cx - 80, 32, cx + 80, 33, COLOR_DIVIDER);

        // Widgets are drawn first, and the tile artwork is painted over them.
        super.method_25394(ctx, mouseX, mouseY, delta);

        boolean rHov = mouseX >= rBtnX && mouseX < rBtnX + R_BTN_W && mouseY >= rBtnY && mouseY < rBtnY + R_BTN_H;
        if (rHov) ctx.method_25294(rBtnX, rBtnY, rBtnX + R_BTN_W, rBtnY + R_BTN_H, 0x22FFFFFF);
        ScreenUtils.drawOutline(ctx, rBtnX, rBtnY, R_BTN_W, R_BTN_H, COLOR_PURPLE);
        int rCx = rBtnX + R_BTN_W / 2;
        ScreenUtils.drawItemScaled(ctx, new class_1799(class_1802.field_8802), rCx, rBtnY + 44, 2.5f);
        ctx.method_27534(field_22793, class_2561.method_43470("Ranked Mode"), rCx, rBtnY + 96, COLOR_PURPLE);
        ctx.method_27534(field_22793, class_2561.method_43470("▶ Click to Play"), rCx, rBtnY + 110, COLOR_GRAY);

        for (int i = 0; i < 4; i++) {
            int bx = gridX[i], by = gridY[i];
            int bCx = bx + G_BTN_W / 2;
            // Only the clickable Spectate tile gets a hover tint and purple styling; the others
            // stay gray.
            if (i == 3) {
                boolean sHov = mouseX >= bx && mouseX < bx + G_BTN_W && mouseY >= by && mouseY < by + G_BTN_H;
                if (sHov) ctx.method_25294(bx, by, bx + G_BTN_W, by + G_BTN_H, 0x22FFFFFF);
                ScreenUtils.drawOutline(ctx, bx, by, G_BTN_W, G_BTN_H, COLOR_PURPLE);
                ScreenUtils.drawItemScaled(ctx, new class_1799(MODE_ITEMS[i]), bCx, by + 20, 1.5f);
                ctx.method_27534(field_22793, class_2561.method_43470(MODE_LABELS[i]), bCx, by + 44, COLOR_PURPLE);
            } else {
                ScreenUtils.drawOutline(ctx, bx, by, G_BTN_W, G_BTN_H, COLOR_GRAY);
                ScreenUtils.drawItemScaled(ctx, new class_1799(MODE_ITEMS[i]), bCx, by + 20, 1.5f);
                ctx.method_27534(field_22793, class_2561.method_43470(MODE_LABELS[i]), bCx, by + 44, COLOR_GRAY);
            }
        }
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
