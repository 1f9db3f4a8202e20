/*
 * Builds a region picker: a centred row of four region buttons and a Back button, drawn over a
 * titled card that shows the region from TortaNexConfig.getRegion() and highlights the matching
 * button. Only the first two buttons act. Pressing one either goes back to the parent when the
 * current server entry already has the target host, or closes the current connection, raises
 * TortaNexMod.suppressConnectCancel and starts a connection through class_412.method_36877 with a
 * new server entry. method_25426 fills regionBtns, and the draw method reads that array later for
 * the highlight.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexConfig;
import dev.tortanex.mod.TortaNexMod;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_639;
import net.minecraft.class_642;

public class SettingsScreen extends class_437 {

    private final class_437 parent;

    private static final String EU_SERVER_IP = "eu.region-host.example";
    public static final String NA_SERVER_IP = "na.region-host.example";

    private static final int CARD_W = 300;
    private static final int CARD_H = 180;

    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_PURPLE     = 0xFFAA55FF;
    private static final int COLOR_GRAY       = 0xFF888888;
    private static final int COLOR_WHITE      = 0xFFFFFFFF;
    private static final int COLOR_DIVIDER    = 0xFF2A2A3A;
    private static final int COLOR_HIGHLIGHT  = 0xFF1E1E30;

    /**
     * The order is load-bearing. Index 0 and 1 pick the hosts in the press handler and decide
     * which buttons are enabled. The draw method finds the highlighted button by comparing these
     * strings with getRegion().
     */
    private static final String[] REGIONS = { "EU", "NA", "ASIA", "SA" };

    /**
     * Parallel to REGIONS, one button per index. It stays filled with nulls until method_25426
     * runs, which is why the draw loop checks for null.
     */
    private final class_4185[] regionBtns = new class_4185[REGIONS.length];

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Centres the button row inside the card. For example, with a height of 240, cardY = 120 −
        // 90 = 30 and btnY = 98. Four 60 px buttons with three 8 px gaps give totalBtnW = 264, so
        // button i starts at cx − 132 + i·68.
        int cx    = this.field_22789  / 2;
        int cardY = this.field_22790 / 2 - CARD_H / 2;
        int btnY  = cardY + 68;
        int btnW  = 60;
        int gap   = 8;
        int totalBtnW = REGIONS.length * btnW + (REGIONS.length - 1) * gap;
        int startX = cx - totalBtnW / 2;

        for (int i = 0; i < REGIONS.length; i++) {
            // Copy of the loop index that the press lambda can capture.
            final int idx = i;
            int bx = startX + i * (btnW + gap);
            regionBtns[i] = this.method_37063(
                class_4185.method_46430(class_2561.method_43470(REGIONS[i]), btn -> {
                    // Only index 0 (EU) and index 1 (NA) map to a host. ASIA and SA get null and
                    // return at the check below, so the name falling back to "TortaNex NA" is
                    // never used for them.
                    String targetIp = idx == 0 ? EU_SERVER_IP : (idx == 1 ? NA_SERVER_IP : null);
                    String serverName = idx == 0 ? "TortaNex EU" : "TortaNex NA";

                    if (targetIp == null) return;

                    class_642 data = this.field_22787.method_1558();
                    // If already connected to target server, just go back
                    if (data != null && class_639.method_2950(data.field_3761).method_2952().equalsIgnoreCase(targetIp)) {
                        this.field_22787.method_1507(parent);
                        return;
                    }
                    // Drop the current connection before switching
                    class_634 netHandler = this.field_22787.method_1562();
                    // With no active connection there is nothing to close, and the switch goes
                    // straight to the new connection.
                    if (netHandler != null) {
                        netHandler.method_48296().method_10747(class_2561.method_43470("Switching region"));
                    }

                    // Raised before method_36877 runs, so the flag is already set for the whole
                    // connection attempt.
                    TortaNexMod.suppressConnectCancel = true;
                    class_639 targetAddr = class_639.method_2950(targetIp);
                    // The new entry takes the region's display name and uses targetIp as its
                    // address.
                    class_642 targetData = new class_642(serverName, targetIp, class_642.class_8678.field_45611);
                    
                    class_412.method_36877(this, this.field_22787, targetAddr, targetData, false, null);
                }).method_46434(bx, btnY, btnW, 20).method_46431()
            );
            // True only for EU and NA, the two indices that have a host. ASIA and SA stay visible
            // but disabled, which matches the early return in their handler.
            regionBtns[i].field_22763 = (idx == 0 || idx == 1);
        }

        // An 80 px button at cx − 40 is centred, and it sits 28 px above the card's bottom edge
        // (cardY + 152).
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Back"), btn -> this.field_22787.method_1507(parent))
                .method_46434(cx - 40, cardY + CARD_H - 28, 80, 20).method_46431()
        );
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Same card geometry as method_25426, so the drawn card lines up with the buttons placed
        // there.
        int cx    = this.field_22789  / 2;
        int cy    = this.field_22790 / 2;
        int cardX = cx - CARD_W / 2;
        int cardY = cy - CARD_H / 2;

        // The texture is stretched over the whole window, then darkened by the translucent
        // full-screen fill below it.
        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);

        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        ctx.method_27534(this.field_22793, class_2561.method_43470("Settings"), cx, cardY + 10, COLOR_PURPLE);
        ctx.method_25294(cardX + 16, cardY + 24, cardX + CARD_W - 16, cardY + 25, COLOR_DIVIDER);

        ctx.method_27534(this.field_22793, class_2561.method_43470("Region"), cx, cardY + 32, COLOR_GRAY);
        
        // A region string that matches no REGIONS entry still appears in the "Currently on" text,
        // but no button is highlighted.
        String selected = TortaNexConfig.getRegion();
        ctx.method_27534(this.field_22793, class_2561.method_43470("Currently on: " + selected), cx, cardY + 46, COLOR_WHITE);

        for (int i = 0; i < REGIONS.length; i++) {
            if (REGIONS[i].equals(selected)) {
                class_4185 btn = regionBtns[i];
                if (btn != null) {
                    // The fill extends 2 px past the button on each side. It is drawn before the
                    // super call, so the button is painted over it and only a frame shows.
                    ctx.method_25294(btn.method_46426() - 2, btn.method_46427() - 2, btn.method_46426() + btn.method_25368() + 2, btn.method_46427() + btn.method_25364() + 2, COLOR_HIGHLIGHT);
                }
            }
        }

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public boolean method_25422() { return false; }
}
