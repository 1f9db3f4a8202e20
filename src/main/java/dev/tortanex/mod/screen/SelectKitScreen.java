/*
 * Shows five kit tiles in a row. When TortaNexState.discordLinked is set, clicking a tile records
 * the kit and queue start time, sends a join-queue request and switches to the hub screen.
 * Otherwise the click stamps queueBlockShownAt, which method_25394 reads to draw a notice and
 * method_25393 clears after 4000 ms. The tiles are invisible widgets that only take clicks.
 * method_25394 draws their hover tint, outline, item, name and player-count badge at the positions
 * method_25426 stored in btnX and btnY.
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

public class SelectKitScreen extends class_437 {
    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_PURPLE  = 0xFFAA55FF;
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GRAY    = 0xFF888888;
    private static final int COLOR_DIVIDER = 0xFF2A2A3A;

    private static final int BTN_W = 80;
    private static final int BTN_H = 120;
    private static final int BTN_GAP = 12;

    /**
     * Each row holds the kit id used for the queue and state keys, the display name, and the icon
     * item. The casts in method_25426 and method_25394 rely on this column order, and the row
     * order sets the tile order.
     */
    private static final Object[][] KITS = {
        {"Sword",          "Sword",     class_1802.field_8802},
        {"Axe",            "Axe",       class_1802.field_8556},
        {"tortanex_smp",   "SMP",       class_1802.field_8270},
        {"tortanex_potion","Potion",    class_1802.field_8574},
        {"tortanex_neth_op","Neth Pot", class_1802.field_8137},
    };

    private final class_437 parent;
    /**
     * Where a successful queue click leads; parent is only the Back target.
     */
    private final class_437 hub;
    /**
     * 0 means no notice is showing; any other value is the time it was triggered.
     */
    private long queueBlockShownAt = 0;
    /**
     * Filled in method_25426 and reused by method_25394 for drawing and hover tests.
     */
    private final int[] btnX = new int[KITS.length];
    private int btnY;

    public SelectKitScreen(class_437 parent, class_437 hub) {
        super(class_2561.method_43470("Select Kit"));
        this.parent = parent;
        this.hub = hub;
    }

    @Override protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        // Five tiles give 5 * 80 + 4 * 12 = 448 px, so the row starts at cx - 224.
        int totalW = KITS.length * BTN_W + (KITS.length - 1) * BTN_GAP;
        int startX = cx - totalW / 2;
        // Tiles span cy - 60 to cy + 60.
        btnY = cy - 60;

        for (int i = 0; i < KITS.length; i++) {
            // Copied into a local so each anonymous widget captures its own kit id.
            String kitId = (String) KITS[i][0];
            btnX[i] = startX + i * (BTN_W + BTN_GAP);
            method_37063(new class_339(btnX[i], btnY, BTN_W, BTN_H, class_2561.method_43473()) {
                // Draws nothing itself; method_25394 paints the tile's look over it.
                @Override protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {}
                @Override public void method_25348(class_11909 click, boolean flag) {
                    // Queueing requires a linked Discord account; otherwise show the notice
                    if (!TortaNexState.discordLinked) {
                        queueBlockShownAt = System.currentTimeMillis();
                        return;
                    }
                    // Start time and selected kit are set before the request and the screen
                    // change.
                    TortaNexState.queueStartTime = System.currentTimeMillis();
                    TortaNexState.selectedKit = kitId;
                    ClientChannelHandler.joinQueue(kitId);
                    field_22787.method_1507(hub);
                }
                @Override protected void method_47399(class_6382 input) {}
            });
        }

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"),
                btn -> field_22787.method_1507(parent))
                .method_46434(cx - 40, field_22790 - 28, 80, 20)
                .method_46431());
    }

    @Override public void method_25393() {
        // The notice disappears 4 seconds after the most recent blocked click; each new blocked
        // click restarts the timer.
        if (queueBlockShownAt > 0 && System.currentTimeMillis() - queueBlockShownAt >= 4000)
            queueBlockShownAt = 0;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0, 0, field_22789, field_22790, field_22789, field_22790);
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);
        ctx.method_27534(field_22793, class_2561.method_43470("Select Kit"), cx, 20, COLOR_PURPLE);
        ctx.method_25294(cx - 80, 32, cx + 80, 33, COLOR_DIVIDER);

        // Widgets are drawn first, and the tile decorations are drawn on top.
        super.method_25394(ctx, mouseX, mouseY, delta);

        for (int i = 0; i < KITS.length; i++) {
            String kitId = (String) KITS[i][0];
            String name  = (String) KITS[i][1];
            class_1792 item = (class_1792) KITS[i][2];
            // An exact, case-sensitive match against the stored kit id marks the tile as selected.
            boolean selected = kitId.equals(TortaNexState.selectedKit);
            int bx = btnX[i];

            int bCx = bx + BTN_W / 2;

            // The hover test is half-open, so the pixel just past the right or bottom edge does
            // not count.
            boolean hov = mouseX >= bx && mouseX < bx + BTN_W && mouseY >= btnY && mouseY < btnY + BTN_H;
            if (hov) ctx.method_25294(bx, btnY, bx + BTN_W, btnY + BTN_H, 0x22FFFFFF);
            ScreenUtils.drawOutline(ctx, bx, btnY, BTN_W, BTN_H, selected ? COLOR_PURPLE : 0xFF444444);
            ScreenUtils.drawItemScaled(ctx, new class_1799(item), bCx, btnY + 38, 2.0f);
            ctx.method_27534(field_22793, class_2561.method_43470(name), bCx, btnY + 82, selected ? COLOR_PURPLE : COLOR_WHITE);

            // Counts are stored under the lower-cased kit id: "Sword" is read as "sword".
            String payloadKey = kitId.toLowerCase();
            // Missing keys give -1, which hides the badge. A count of 0 still shows "0".
            int count = TortaNexState.kitPlayerCounts.getOrDefault(payloadKey, -1);
            if (count >= 0) {
                String countStr = String.valueOf(count);
                int dotR = 3;
                // The dot is centred 6 px in from the tile's right edge. The count text ends 2 px
                // left of the dot.
                int badgeX = bx + BTN_W - 6;
                int badgeY = btnY + 8;
                ctx.method_25294(badgeX - dotR, badgeY - dotR, badgeX + dotR, badgeY + dotR, 0xFF44CC44);
                ctx.method_27535(field_22793, class_2561.method_43470(countStr),
                        badgeX - dotR - 2 - field_22793.method_1727(countStr),
                        badgeY - 4, 0xFF44CC44);
            }
        }

        // A 164 x 36 notice in the top-left corner, drawn last so it covers everything else.
        if (queueBlockShownAt > 0) {
            int px = 8, py = 8, pw = 164, ph = 36;
            ctx.method_25294(px, py, px + pw, py + ph,  0xEE16161E);
            ctx.method_25294(px,     py,     px + pw,       py + 2,  COLOR_PURPLE);
            ctx.method_27535(field_22793, class_2561.method_43470("Link Discord first!"), px + 6, py + 6, COLOR_PURPLE);
            ctx.method_27535(field_22793, class_2561.method_43470("Use the button in Hub"), px + 6, py + 20, COLOR_GRAY);
        }
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
