/*
 * Shows the result of the last match from TortaNexState: a win or loss header, both players'
 * heads, names, MMR, score, mode and arena. Init stamps the open time, tries to get skin suppliers
 * for the local player and the named opponent, and adds Continue. Once five seconds have passed,
 * render moves on by itself to RankProgressScreen, the same screen Continue opens. A skin lookup
 * that throws, or a supplier that returns nothing, leaves that head undrawn while the rest of the
 * layout still renders.
 */
package dev.tortanex.mod.screen;

import com.mojang.authlib.GameProfile;

import dev.tortanex.mod.TortaNexState;

import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

public class PostMatchScreen extends class_437 {

    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_WIN   = 0xFF22CC44;
    private static final int COLOR_LOSS  = 0xFFCC2222;
    private static final int COLOR_PURPLE = 0xFFAA55FF;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GRAY  = 0xFF888888;

    /**
     * Stays null when the lookup fails or there is no player or opponent; render skips that head
     * in that case.
     */
    private Supplier<class_8685> mySkinSupplier      = null;
    private Supplier<class_8685> opponentSkinSupplier = null;
    private long openedAt;
    /**
     * Guards the automatic switch so it is requested only once, even if render runs again before
     * the new screen takes over.
     */
    private boolean advancing = false;

    public PostMatchScreen() {
        super(class_2561.method_43470("Match Result"));
    }

    @Override
    protected void method_25426() {
        // Reset on every init, so the five-second countdown restarts whenever init runs again.
        openedAt = System.currentTimeMillis();

        // The local skin is requested only when a player entity exists.
        if (field_22787.field_1724 != null) {
            try {
                mySkinSupplier = field_22787.method_1582().method_73544(
                    field_22787.field_1724.method_7334(), false);
            } catch (Exception ignored) {}
        }
        if (!TortaNexState.opponentName.isEmpty()) {
            try {
                // The opponent profile is built from the name alone with a null id; an empty name
                // skips the lookup.
                opponentSkinSupplier = field_22787.method_1582().method_73544(
                    new GameProfile(null, TortaNexState.opponentName), false);
            } catch (Exception ignored) {}
        }

        int cx = field_22789 / 2, cy = field_22790 / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("Continue"),
            btn -> field_22787.method_1507(new RankProgressScreen()))
            .method_46434(cx - 40, cy + 62, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Advance automatically after five seconds
        if (!advancing && System.currentTimeMillis() - openedAt > 5000) {
            advancing = true;
            field_22787.method_1507(new RankProgressScreen());
            return;
        }

        int cx = field_22789 / 2, cy = field_22790 / 2;
        boolean won = TortaNexState.lastMatchWon;
        int accent  = won ? COLOR_WIN : COLOR_LOSS;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, field_22789, field_22790, field_22789, field_22790);
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        // ── Result header ───────────────────────────────────────────────────
        ctx.method_27534(field_22793,
            class_2561.method_43470(won ? "✦  VICTORY" : "✖  DEFEAT"),
            cx, cy - 90, accent);
        // A 240-pixel-wide, one-pixel divider under the header, at alpha 0x55.
        ctx.method_25294(cx - 120, cy - 76, cx + 120, cy - 75, 0x55FFFFFF);

        // ── VS layout with player heads ──────────────────────────────────────
        int headSize   = 48;
        int headY      = cy - 64;
        // The 48-pixel heads sit 40 pixels to either side of cx, so the left head spans cx − 88 to
        // cx − 40 and VS is centered in the 80-pixel gap.
        int leftHeadX  = cx - 40 - headSize;
        int rightHeadX = cx + 40;

        if (mySkinSupplier != null) {
            // The supplier is queried on every frame; a null skin just skips the head for that
            // frame.
            class_8685 s = mySkinSupplier.get();
            if (s != null) class_7532.method_52722(ctx, s, leftHeadX, headY, headSize);
        }
        ctx.method_27534(field_22793, class_2561.method_43470("VS"), cx, headY + headSize / 2 - 4, COLOR_PURPLE);
        if (opponentSkinSupplier != null) {
            class_8685 s = opponentSkinSupplier.get();
            if (s != null) class_7532.method_52722(ctx, s, rightHeadX, headY, headSize);
        }

        // ── Names + MMR ─────────────────────────────────────────────────────
        int myPreMatchMmr = TortaNexState.newElo - TortaNexState.eloChange;
        String myName  = field_22787.method_1548().method_1676();
        // Shown as ??? when no opponent name is known.
        String oppName = TortaNexState.opponentName.isEmpty() ? "???" : TortaNexState.opponentName;
        int leftCx  = leftHeadX  + headSize / 2;
        int rightCx = rightHeadX + headSize / 2;
        // Each name sits 6 pixels under its head, with the MMR one 10-pixel line below, both
        // centered under that head.
        int nameY   = headY + headSize + 6;
        int mmrY    = nameY + 10;

        ctx.method_27534(field_22793, class_2561.method_43470(myName),               leftCx,  nameY, COLOR_WHITE);
        ctx.method_27534(field_22793, class_2561.method_43470(myPreMatchMmr + " MMR"), leftCx,  mmrY,  COLOR_GRAY);
        ctx.method_27534(field_22793, class_2561.method_43470(oppName),              rightCx, nameY, COLOR_WHITE);
        ctx.method_27534(field_22793, class_2561.method_43470(TortaNexState.opponentElo + " MMR"), rightCx, mmrY, COLOR_GRAY);

        // ── Score / mode ─────────────────────────────────────────────────────
        ctx.method_27534(field_22793,
            class_2561.method_43470(TortaNexState.myScore + "  —  " + TortaNexState.opponentScore),
            cx, mmrY + 18, COLOR_WHITE);
        ctx.method_27534(field_22793,
            class_2561.method_43470(TortaNexState.mode + "  ·  " + TortaNexState.arena),
            cx, mmrY + 30, COLOR_GRAY);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override public boolean method_25421()                                  { return false; }
    @Override public boolean method_25422()                                  { return false; }
}
