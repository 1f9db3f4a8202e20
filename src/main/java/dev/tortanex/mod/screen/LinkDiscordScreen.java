/*
 * Collects a link code typed by the player and sends it through
 * ClientChannelHandler.submitLinkCode. Init computes a centered card rectangle clamped to the
 * window. It then builds the code field, Confirm, Cancel and a button that opens the server's
 * invite in the system browser. Render places all its text relative to the cardY computed in init.
 * Confirming by button or by Enter runs the same normalisation and empty check, which shows an
 * inline error instead of submitting when nothing was typed. A successful submit returns to the
 * parent at once, without waiting for any reply.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.Locale;

import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Screen that prompts the user for the code from Discord's /link command.
 * On confirm, submits the code and returns to the previous screen.
 */
public class LinkDiscordScreen extends class_437 {

    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GRAY    = 0xFF888888;
    private static final int COLOR_RED     = 0xFFFF4444;

    private static final String DISCORD_INVITE = "https://discord.com/invite/example";

    private static final int MAX_CARD_W = 260;
    private static final int MAX_CARD_H = 158;

    private final class_437 parent;
    private class_342 codeField;
    private String errorMessage = null;

    private int cardX, cardY, cardW, cardH;

    public LinkDiscordScreen(class_437 parent) {
        super(class_2561.method_43470("Link Discord"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The card is clamped to leave at least a 4-pixel margin on each side: a 200-pixel-wide
        // window gives cardW = 192 and cardX = 100 − 96 = 4.
        cardW   = Math.min(MAX_CARD_W, field_22789 - 8);
        cardH   = Math.min(MAX_CARD_H, field_22790 - 8);
        cardX   = field_22789  / 2 - cardW / 2;
        cardY   = field_22790 / 2 - cardH / 2;

        int cx = field_22789 / 2;
        int fieldW = 140;

        // The field sits at cardY + 62, just below the error line that render draws at cardY + 52.
        codeField = new class_342(field_22793, cx - fieldW / 2, cardY + 62, fieldW, 20,
            class_2561.method_43470("Enter code..."));
        codeField.method_1880(10);
        codeField.method_1887("Enter code...");
        // On every edit the hint text shows only while the field is empty, and any earlier error
        // is cleared so it does not linger once the player starts correcting.
        codeField.method_1863(text -> {
            codeField.method_1887(text.isEmpty() ? "Enter code..." : "");
            errorMessage = null;
        });
        method_37063(codeField);
        // Gives the code field initial focus so the player can type immediately.
        method_48265(codeField);

        int btnW = 60;
        int btnGap = 6;
        int btnY = cardY + 90;
        // Confirm and Cancel are 60 pixels wide with a 6-pixel gap centered on cx: Confirm spans
        // cx − 63 to cx − 3, and Cancel spans cx + 3 to cx + 63.
        method_37063(class_4185.method_46430(class_2561.method_43470("Confirm"), btn -> confirm())
            .method_46434(cx - btnW - btnGap / 2, btnY, btnW, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> field_22787.method_1507(parent))
            .method_46434(cx + btnGap / 2, btnY, btnW, 20).method_46431());

        // Discord join button
        int joinBtnW = btnW * 2 + btnGap;
        // The join button matches the combined width of the pair (126) and sits one row lower; it
        // only opens the invite URL and leaves this screen as it is.
        method_37063(class_4185.method_46430(class_2561.method_43470("Join our Discord ↗"), btn ->
            class_156.method_668().method_670(DISCORD_INVITE))
            .method_46434(cx - joinBtnW / 2, btnY + 26, joinBtnW, 20).method_46431());
    }

    private void confirm() {
        // Whitespace is trimmed and letters are upper-cased with Locale.ROOT, so the result does
        // not depend on the user's locale; " ab12c " becomes "AB12C".
        String code = codeField.method_1882().trim().toUpperCase(Locale.ROOT);
        // An empty or all-whitespace entry keeps the player on this screen with an error instead
        // of submitting.
        if (code.isEmpty()) {
            errorMessage = "Please enter a code";
            return;
        }
        ClientChannelHandler.submitLinkCode(code);
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Enter confirms whichever widget has focus and is consumed here; every other key falls
        // through to the default handling.
        if (keyInput.comp_4795() == 257 || keyInput.comp_4795() == 335) { // Enter / KP Enter
            confirm();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override public boolean method_25422() { return true; }
    /**
     * Closing returns to parent without submitting anything.
     */
    @Override public void method_25419()    { field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, field_22789, field_22790, field_22789, field_22790);
        // Semi-transparent black (alpha 0xAA) dims the stretched background so the gray
        // instructions stay legible.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        ctx.method_27534(field_22793, class_2561.method_43470("Link Discord"), cx, cardY + 10, COLOR_WHITE);

        ctx.method_27534(field_22793, class_2561.method_43470("Run /link in our Discord server,"), cx, cardY + 26, COLOR_GRAY);
        ctx.method_27534(field_22793, class_2561.method_43470("then paste the code below."), cx, cardY + 37, COLOR_GRAY);

        // The error line appears only after a failed confirm and disappears on the next edit.
        if (errorMessage != null) {
            ctx.method_27534(field_22793, class_2561.method_43470(errorMessage), cx, cardY + 52, COLOR_RED);
        }

        // Widgets draw last, on top of the overlay and the text.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }
}
