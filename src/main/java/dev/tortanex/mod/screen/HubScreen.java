/*
 * Runs the mod's main menu screen: the left column starts a match, opens settings, cancels a queue
 * or leaves, and can add Link Discord and Close buttons; the right column opens match history,
 * profile search, the website, the leaderboard and the player's profile. Setup fires network
 * requests through ClientChannelHandler, and the stats callback fills shared static fields in
 * TortaNexState. Every frame the draw method reads TortaNexState's queue, match and denial fields
 * to draw status panels and reset button labels and active flags, so changes made elsewhere show
 * without rebuilding the screen. The static skinSupplier outlives single screen instances and
 * feeds the profile button's face.
 */
package dev.tortanex.mod.screen;

import com.mojang.authlib.GameProfile;

import dev.tortanex.mod.TortaNexConfig;
import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_6382;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/**
 * Main hub of the mod: queue status and action buttons on the left, info buttons on the right.
 * RIGHT_LABELS has one more entry than RIGHT_ICONS; index 4 is the profile button, which draws a
 * face instead of an icon. Button states set in init are only a starting point, because render
 * recomputes them every frame from TortaNexState.
 */
public class HubScreen extends class_437 {

    /** Labels for info buttons on the right side (top-to-bottom, index 0 = first icon). */
    private static final String[] RIGHT_LABELS = {"My Matches", "Search Profile", "Info", "Leaderboard", "Profile"};
    /** Icons to display centered on right side buttons (index must match RIGHT_LABELS). */
    private static final String[] RIGHT_ICONS = {"▶", "?", "!", "#"};
    /** Whether each right-side button is active. */
    private static final boolean[] RIGHT_ACTIVE = {true, true, true, true};

    // ── Textures ──────────────────────────────────────────────────────────────
    private static final class_2960 BG_TEXTURE   =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");
    private static final class_2960 LOGO_TEXTURE =
            class_2960.method_60655("tortanex", "textures/logo.png");
    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_PURPLE  = 0xFFAA55FF;
    private static final int COLOR_GRAY    = 0xFF888888;
    private static final int COLOR_BLACK   = 0xFF000000;

    /** Skin supplier for the player's own face in the hub. */
    private static Supplier<class_8685> skinSupplier = null;

    // ── Buttons ───────────────────────────────────────────────────────────────
    private class_4185 startBtn;
    private class_4185 cancelBtn;
    private class_4185 settingsBtn;
    private class_4185 linkDiscordBtn;
    private class_4185 closeBtn;

    /**
     * Millisecond timestamp; the "Link Discord first!" box draws while fewer than 4000 ms have
     * passed since it, and the starting 0 keeps the box hidden.
     */
    private long queueBlockShownAt = 0;
    // Right-side info buttons + profile
    private final class_4185[] iconBtns = new class_4185[4];
    /**
     * Custom widget in the fifth right-side slot; its active flag also decides the colour of the
     * "Profile" label.
     */
    private class_339 profileBtn;

    public HubScreen() {
        super(class_2561.method_43470("TortaNex"));
    }

    /**
     * Clears both session flags first. When field_1724 is non-null it tells the connection to
     * disconnect with the text "Leaving" (only if a handler exists) and then moves to a new
     * class_442 via method_76795; otherwise it only sets that screen.
     */
    private void leaveToMenu() {
        TortaNexState.inQueue = false;
        TortaNexState.inMatch = false;
        if (field_22787.field_1724 != null) {
            class_634 handler = field_22787.method_1562();
            if (handler != null)
                handler.method_48296().method_10747(class_2561.method_43470("Leaving"));
            field_22787.method_76795(new class_442(), false);
        } else {
            field_22787.method_1507(new class_442());
        }
    }

    @Override
    public boolean method_25422() { return false; }

    @Override
    protected void method_25426() {
        // Reset stale session state if we're not actually on a server
        if (field_22787.field_1724 == null) {
            TortaNexState.inQueue   = false;
            TortaNexState.inMatch   = false;
            TortaNexState.matchActive = false;
        }

        // Ask server for the leaderboard of the selected kit
        ClientChannelHandler.requestLeaderboard(TortaNexState.selectedKit);

        // Prefetch data for all kits
        ClientChannelHandler.enqueuePrefetch(ClientChannelHandler.ALL_KIT_IDS);

        // Fetch our own MMR for all kits; the result is ignored while in a match or queue
        String myName = field_22787.method_1548().method_1676();
        // The callback writes only to TortaNexState statics. It drops null results and anything
        // arriving while in a queue or match, so live values are not overwritten. A myElo of
        // exactly 0 counts as unset, so a real 0 is replaced by the selected kit's MMR.
        ClientChannelHandler.requestPlayerStats(myName, stats -> {
            if (stats != null && !TortaNexState.inMatch && !TortaNexState.inQueue) {
                TortaNexState.mySwordElo    = stats.sword_mmr();
                TortaNexState.myAxeElo      = stats.axe_mmr();
                TortaNexState.mySmpElo      = stats.smp_mmr();
                TortaNexState.myPotionElo   = stats.potion_mmr();
                TortaNexState.myNethPotElo  = stats.neth_pot_mmr();
                TortaNexState.mySwordRank   = stats.sword_rank();
                TortaNexState.myAxeRank     = stats.axe_rank();
                TortaNexState.mySmpRank     = stats.smp_rank();
                TortaNexState.myPotionRank  = stats.potion_rank();
                TortaNexState.myNethPotRank = stats.neth_pot_rank();
                TortaNexState.totalWins     = stats.total_wins();
                TortaNexState.totalLosses   = stats.total_losses();
                // Initialise myElo from the selected kit if it isn't set yet
                if (TortaNexState.myElo == 0) TortaNexState.myElo = TortaNexState.getSelectedKitMmr();
            }
        });

        // Get skin for the player face under Profile button
        if (field_22787.field_1724 != null) {
            // Failures are swallowed, leaving skinSupplier as it was, possibly null, in which case
            // the profile button draws no face.
            try {
                skinSupplier = field_22787.method_1582()
                        .method_73544(field_22787.field_1724.method_7334(), false);
            } catch (Exception ignored) {}
        } else if (skinSupplier == null) {
            // With no player object, builds a profile from the session's UUID and name. This runs
            // only while skinSupplier is still null, so the first successful lookup is kept for
            // later hub screens.
            try {
                UUID uuid = field_22787.method_1548().method_44717();
                String name = field_22787.method_1548().method_1676();
                skinSupplier = field_22787.method_1582()
                        .method_73544(new GameProfile(uuid, name), false);
            } catch (Exception ignored) {}
        }

        // The left column is stacked upward from the bottom in 24-px steps, a 20-px button plus a
        // 4-px gap.
        int btnX   = 20;
        int btnW   = 130;
        int btnH   = 20;
        int btnGap = 24;

        boolean showLinkDiscord = TortaNexState.discordStatusReceived && !TortaNexState.discordLinked;
        // At height 240, y=200. With the link button shown: link 200, cancel 176, settings 152,
        // start 128, close slot 104. Without it every button moves down one step, with cancel at
        // 200.
        int y = this.field_22790 - 20 - btnH;
        // Read only when showLinkDiscord is true, since the link button is built only then.
        int yLinkDiscord = showLinkDiscord ? y : Integer.MIN_VALUE;
        int yCancelBtn   = showLinkDiscord ? y - btnGap : y;
        int ySettingsBtn = yCancelBtn   - btnGap;
        int yStartBtn    = ySettingsBtn - btnGap;
        // The close slot is computed even when isOp is false and then stays empty, so the column
        // has the same shape either way.
        int yCloseBtn    = yStartBtn    - btnGap;

        // "Start a Match" → opens SelectMatchScreen (kit selection)
        startBtn = class_4185.method_46430(
                class_2561.method_43470("Start a Match"),
                btn -> field_22787.method_1507(new SelectMatchScreen(this))
        ).method_46434(btnX, yStartBtn, btnW, btnH).method_46431();
        // Initial state only; the draw method overwrites it every frame.
        startBtn.field_22763 = !TortaNexState.inQueue && !TortaNexState.inMatch;
        this.method_37063(startBtn);

        settingsBtn = class_4185.method_46430(
                class_2561.method_43470("Settings"),
                btn -> field_22787.method_1507(new SettingsScreen(this))
        ).method_46434(btnX, ySettingsBtn, btnW, btnH).method_46431();
        this.method_37063(settingsBtn);

        // Cancel / Back button
        cancelBtn = class_4185.method_46430(
                class_2561.method_43470("Back to Main Menu"),
                btn -> {
                    // In a queue this clears the local flag before telling the server, so the next
                    // frame already shows "Start a Match" and "Back to Main Menu". Outside a queue
                    // it leaves the screen entirely.
                    if (TortaNexState.inQueue) {
                        TortaNexState.inQueue = false;
                        ClientChannelHandler.leaveQueue();
                    } else {
                        leaveToMenu();
                    }
                }
        ).method_46434(btnX, yCancelBtn, btnW, btnH).method_46431();
        cancelBtn.field_22763 = true;
        this.method_37063(cancelBtn);

        // Link Discord button
        linkDiscordBtn = null;
        // linkDiscordBtn was nulled just above, so when this branch is skipped the draw method's
        // null check finds no stale button from an earlier build.
        if (showLinkDiscord) {
            linkDiscordBtn = class_4185.method_46430(
                    class_2561.method_43470("Link Discord"),
                    btn -> field_22787.method_1507(new LinkDiscordScreen(this))
            ).method_46434(btnX, yLinkDiscord, btnW, btnH).method_46431();
            this.method_37063(linkDiscordBtn);
        }

        // OP-only close button
        closeBtn = null;
        // closeBtn follows the same null-then-build pattern; its handler calls method_25419 on
        // this screen.
        if (TortaNexState.isOp) {
            closeBtn = class_4185.method_46430(
                    class_2561.method_43470("Close"),
                    btn -> method_25419()
            ).method_46434(btnX, yCloseBtn, btnW, btnH).method_46431();
            this.method_37063(closeBtn);
        }

        // ── Right-side info buttons ───────────────────────────────────────
        int iconX      = this.field_22789 - 36;
        int iconW      = 22;
        int iconH      = 20;
        // The right column starts 50 px above the vertical centre with rows 24 px apart, so at
        // height 240 the icons sit at y 70, 94, 118 and 142 and the profile slot at 166.
        int itemStartY = this.field_22790 / 2 - 50;

        for (int i = 0; i < RIGHT_ICONS.length; i++) {
            // Copied to a final local so each lambda captures its own index rather than the loop
            // variable.
            final int idx = i;
            iconBtns[i] = class_4185.method_46430(
                    class_2561.method_43470(RIGHT_ICONS[i]),
                    btn -> {
                        // Indices 0–3 match RIGHT_LABELS; the default branch is never reached
                        // because the loop builds only four icons.
                        switch (idx) {
                            case 0 -> field_22787.method_1507(new MatchHistoryScreen(this)); // My Matches
                            case 1 -> field_22787.method_1507(new SearchProfileScreen(this)); // Search Profile
                            case 2 -> class_156.method_668().method_670("https://www.pvp-ladder.example"); // Info
                            case 3 -> field_22787.method_1507(new StatsScreen(this));         // Leaderboard
                            default -> {}
                        }
                    }
            ).method_46434(iconX, itemStartY + i * 24, iconW, iconH).method_46431();
            // Starting state; the draw method re-derives it each frame from RIGHT_ACTIVE and the
            // queue status.
            iconBtns[i].field_22763 = RIGHT_ACTIVE[i];
            this.method_37063(iconBtns[i]);
        }

        // Profile button — renders player face head below the 4 icon buttons
        int profileBtnY = itemStartY + 4 * 24;
        // Anonymous widget with an empty message; it draws its own contents and handles its own
        // click.
        profileBtn = new class_339(iconX, profileBtnY, iconW, iconH, class_2561.method_43473()) {
            @Override
            protected void method_48579(class_332 ctx, int mouseX, int mouseY, float partialTick) {
                // method_76256 runs first, so the face is drawn over whatever it paints.
                method_76256(ctx);
                if (HubScreen.skinSupplier != null) {
                    class_8685 skins = HubScreen.skinSupplier.get();
                    if (skins != null) {
                        // The face is iconH (20) px square, centred in the iconW (22) px button:
                        // (22-20)/2 gives a 1-px inset on each side.
                        int faceSize = iconH;
                        int px = method_46426() + (iconW - faceSize) / 2;
                        int py = method_46427();
                        class_7532.method_52722(ctx, skins, px, py, faceSize);
                    }
                }
            }

            @Override
            public void method_25348(class_11909 click, boolean doubled) {
                // Opens ProfileScreen with this hub as its parent; the override ignores both click
                // and doubled.
                HubScreen.this.field_22787.method_1507(new ProfileScreen(HubScreen.this));
            }

            @Override
            protected void method_47399(class_6382 builder) {}
        };
        this.method_37063(profileBtn);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;

        // Background
        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, this.field_22789, this.field_22790, this.field_22789, this.field_22790);

        // ── Logo ─────────────────────────────────────────────────────────────
        int logoW = 200;
        int logoH = 65;
        // The logo is drawn at a fixed 200x65 size, centred horizontally and 16 px from the top.
        ctx.method_25290(class_10799.field_56883, LOGO_TEXTURE, cx - logoW / 2, 16, 0.0F, 0.0F, logoW, logoH, logoW, logoH);

        // ── Queue status ─────────────────────────────────────────────────────
        if (TortaNexState.inQueue) {
            int px = 8, py = 8, pw = 164, ph = 36;
            ctx.method_25294(px, py, px + pw, py + ph, 0xEE16161E);
            ctx.method_25294(px, py, px + pw, py + 2, COLOR_PURPLE);
            // Cycles through 0–3 dots, advancing every 500 ms, so a full cycle takes two seconds.
            int dots = (int)((System.currentTimeMillis() / 500) % 4);
            ctx.method_27535(field_22793,
                    class_2561.method_43470("Waiting for player" + ".".repeat(dots)),
                    px + 6, py + 6, COLOR_PURPLE);
            // Elapsed queue time in whole seconds, shown as mm:ss. For example, 125 s gives
            // "02:05"; minutes are not capped, so 3700 s gives "61:40".
            long secs = (System.currentTimeMillis() - TortaNexState.queueStartTime) / 1000;
            ctx.method_27535(field_22793,
                    class_2561.method_43470("Kit: " + TortaNexState.kitDisplayName(TortaNexState.selectedKit)
                            + "  (" + String.format("%02d:%02d", secs / 60, secs % 60) + ")"),
                    px + 6, py + 20, COLOR_GRAY);
        } else if (TortaNexState.inMatch) {
            ctx.method_27535(field_22793, class_2561.method_43470("In a match"), 12, 12, 0xFFFF4444);
        }

        // ── Right-side info column (labels to the left of icon buttons) ──────
        int iconX      = this.field_22789 - 36;
        // Same geometry as the buttons built in setup, so the labels line up with them only while
        // the two calculations agree.
        int itemStartY = this.field_22790 / 2 - 50;
        var font       = this.field_22793;

        // Runs over all five labels, one more than the icon buttons, so the profile row gets a
        // label too.
        for (int i = 0; i < RIGHT_LABELS.length; i++) {
            int labelW = font.method_1727(RIGHT_LABELS[i]);
            // determine if this button is active (profileBtn is index 4)
            boolean active = i < RIGHT_ACTIVE.length ? RIGHT_ACTIVE[i] : (profileBtn != null && profileBtn.field_22763);
            int labelColor = active ? COLOR_WHITE : COLOR_GRAY;
            // Right-aligned 6 px left of the icon column and 6 px down inside each 20-px row.
            ctx.method_27535(font,
                    class_2561.method_43470(RIGHT_LABELS[i]),
                    iconX - 6 - labelW,
                    itemStartY + i * 24 + 6,
                    labelColor);
        }

        // ── Transient warning boxes ───────────────────────────────────────────
        if (queueBlockShownAt > 0
                && System.currentTimeMillis() - queueBlockShownAt < 4000) {
            // Drawn in the same spot as the queue panel and after it, so it covers that panel
            // while visible.
            int px = 8, py = 8, pw = 164, ph = 36;
            ctx.method_25294(px, py, px + pw, py + ph, 0xEE16161E);
            ctx.method_25294(px, py, px + pw, py + 2, COLOR_PURPLE);
            ctx.method_27535(font, class_2561.method_43470("Link Discord first!"), px + 6, py + 6, COLOR_PURPLE);
            ctx.method_27535(font, class_2561.method_43470("Use the button below"), px + 6, py + 20, COLOR_GRAY);
        }
        // Shown for 5000 ms after queueDeniedAt and hidden while in a queue; a null message prints
        // as empty text. It is drawn last and is wider (200 px), so it covers both earlier boxes
        // where they overlap.
        if (TortaNexState.queueDeniedAt > 0
                && System.currentTimeMillis() - TortaNexState.queueDeniedAt < 5000
                && !TortaNexState.inQueue) {
            int px = 8, py = 8, pw = 200, ph = 36;
            ctx.method_25294(px, py, px + pw, py + ph, 0xEE16161E);
            ctx.method_25294(px, py, px + pw, py + 2, 0xFFFF4444);
            ctx.method_27535(font, class_2561.method_43470("Can't queue"), px + 6, py + 6, 0xFFFF4444);
            ctx.method_27535(font,
                    class_2561.method_43470(TortaNexState.queueDeniedMessage != null
                            ? TortaNexState.queueDeniedMessage : ""),
                    px + 6, py + 20, COLOR_GRAY);
        }

        // ── Update button states ──────────────────────────────────────────────
        boolean queuing = TortaNexState.inQueue || TortaNexState.inMatch;
        // Settings, the icon buttons, the profile button and the link button all go inactive while
        // in a queue or a match.
        if (settingsBtn  != null) settingsBtn.field_22763  = !queuing;
        // right-side info buttons depend on queuing and per-button active flag
        for (int i = 0; i < iconBtns.length; i++) {
            if (iconBtns[i] != null)
                iconBtns[i].field_22763 = !queuing && (i < RIGHT_ACTIVE.length ? RIGHT_ACTIVE[i] : true);
        }
        if (profileBtn   != null) profileBtn.field_22763   = !queuing;
        if (startBtn != null) {
            // Same condition as !queuing; the label swaps to "Searching..." only while in a queue,
            // not while in a match.
            startBtn.field_22763 = !TortaNexState.inQueue && !TortaNexState.inMatch;
            startBtn.method_25355(class_2561.method_43470(TortaNexState.inQueue ? "Searching..." : "Start a Match"));
        }
        // The label follows inQueue, matching the two actions the handler chooses between.
        if (cancelBtn != null)
            cancelBtn.method_25355(class_2561.method_43470(TortaNexState.inQueue ? "Cancel Queue" : "Back to Main Menu"));
        if (linkDiscordBtn != null) linkDiscordBtn.field_22763 = !queuing;

        // Called after the state updates, so this frame's widgets draw with current labels and
        // flags. It also comes before the watermarks and tooltip, so those stay on top.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // ── Version watermark ─────────────────────────────────────────────────
        String ver = "v" + FabricLoader.getInstance().getModContainer("tortanex")
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("?");
        // ver reads "v?" when no mod container with id "tortanex" is found; it is right-aligned 6
        // px from the edge, 12 px above the bottom.
        int verW = font.method_1727(ver);
        ctx.method_27535(font, class_2561.method_43470(ver), this.field_22789 - verW - 6, this.field_22790 - 12, COLOR_GRAY);

        // ── Region watermark ──────────────────────────────────────────────────
        String region = TortaNexConfig.getRegion();
        // The region text is right-aligned the same way, 22 px above the version line.
        int regionW = font.method_1727(region);
        ctx.method_27535(font, class_2561.method_43470(region), this.field_22789 - regionW - 6, this.field_22790 - 12 - 22, COLOR_PURPLE);

        // ── BETA watermark ────────────────────────────────────────────────────
        String betaLabel = "BETA";
        String infoIcon  = " \u24d8"; // ⓘ
        int betaW     = font.method_1727(betaLabel);
        int infoW     = font.method_1727(infoIcon);
        // BETA and the info glyph form one right-aligned run, with the glyph starting where BETA's
        // width ends.
        int betaX     = this.field_22789 - betaW - infoW - 6;
        int betaY     = this.field_22790 - 23;
        int iconStart = betaX + betaW;
        ctx.method_27535(font, class_2561.method_43470(betaLabel), betaX, betaY, 0xFFFF6600);
        ctx.method_27535(font, class_2561.method_43470(infoIcon),  iconStart, betaY, COLOR_GRAY);
        // The hover area covers the glyph's width and the rows from betaY-1 to betaY+9. The
        // tooltip is drawn last, so it sits above everything else.
        if (mouseX >= iconStart && mouseX <= iconStart + infoW
                && mouseY >= betaY - 1 && mouseY <= betaY + 9) {
            ctx.method_51434(font, List.of(
                    class_2561.method_43470("This is a beta version of TortaNex."),
                    class_2561.method_43470("All progress will be reset when"),
                    class_2561.method_43470("the full release launches.")
            ), mouseX, mouseY);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void drawBox(class_332 ctx, int x, int y, int w, int h,
                                 int fill, int border) {
        // Fills the whole rectangle, then paints 2-px strips over its top, bottom, left and right
        // edges, so the border stays inside the w by h bounds; with x=0 and w=10 the strips span
        // 0–2 and 8–10.
        ctx.method_25294(x, y, x + w, y + h, fill);
        ctx.method_25294(x, y,         x + w, y + 2,     border);
        ctx.method_25294(x, y + h - 2, x + w, y + h,     border);
        ctx.method_25294(x, y,         x + 2, y + h,     border);
        ctx.method_25294(x + w - 2, y, x + w, y + h,     border);
    }

    /**
     * Returns a constant false, like the method_25422 override above.
     */
    @Override public boolean method_25421() { return false; }
}
