/*
 * Shows an agreement page the player must tick before going on to the server. Setup builds two
 * link buttons, a text checkbox, Proceed and Cancel. The checkbox handler flips the agreed field,
 * swaps its glyph and copies the new value into Proceed's active flag, so Proceed starts inactive
 * and becomes usable only after a tick. Proceed records acceptance in TortaNexConfig and then
 * hands off to the static connect method, which other code can also call directly. Drawing paints
 * the background, overlay and static text, then lets the base screen draw the widgets on top.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexConfig;
import dev.tortanex.mod.TortaNexState;

import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * Disclaimer the player has to agree to before connecting to the server.
 */
public class DisclaimerScreen extends class_437 {

    /**
     * Stretched over the whole screen in the draw method, so its aspect ratio follows the window.
     */
    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_PURPLE = 0xFFAA55FF;
    private static final int COLOR_GRAY  = 0xFF888888;

    /**
     * Toggled only by the checkbox button; Proceed's handler never reads it and relies on its own
     * active flag instead.
     */
    private boolean agreed = false;
    private class_4185 proceedBtn;
    private class_4185 checkboxBtn;
    /**
     * Screen shown again by Cancel, and passed on to the connection call by Proceed.
     */
    private final class_437 parent;

    public DisclaimerScreen(class_437 parent) {
        super(class_2561.method_43470("TortaNex — Disclaimer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Every widget position is an offset from the screen centre; at 400x240, cx=200 and
        // midY=120, so the link buttons sit at x 94 and 206, y 110.
        int cx = this.field_22789 / 2;
        int midY = this.field_22790 / 2;

        // Privacy + Guidelines buttons
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Privacy Policy"),
                btn -> class_156.method_668().method_670("https://www.pvp-ladder.example/privacy")
        ).method_46434(cx - 106, midY - 10, 100, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Guidelines"),
                btn -> class_156.method_668().method_670("https://www.pvp-ladder.example/guidelines")
        ).method_46434(cx + 6, midY - 10, 100, 20).method_46431());

        // Checkbox (simulated with a button)
        checkboxBtn = class_4185.method_46430(
                class_2561.method_43470("\u2610"),
                btn -> {
                    // The lambda runs only on click, after proceedBtn below has been assigned, so
                    // proceedBtn is already built when this line runs.
                    agreed = !agreed;
                    checkboxBtn.method_25355(class_2561.method_43470(agreed ? "\u2611" : "\u2610"));
                    // Unticking turns Proceed off again, so the glyph and Proceed's active flag
                    // always change together.
                    proceedBtn.field_22763 = agreed;
                }
        ).method_46434(cx - 160, midY + 18, 20, 20).method_46431();
        this.method_37063(checkboxBtn);

        // Proceed button
        proceedBtn = class_4185.method_46430(
                class_2561.method_43470("Proceed"),
                btn -> {
                    // Acceptance is stored before the connection starts, so it is set whether or
                    // not the connection succeeds.
                    TortaNexConfig.setAccepted(true);
                    connect(parent, field_22787);
                }
        ).method_46434(cx - 106, midY + 46, 100, 20).method_46431();
        // Starts inactive to match the unticked glyph the checkbox is built with.
        proceedBtn.field_22763 = false;
        this.method_37063(proceedBtn);

        // Cancel
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                btn -> field_22787.method_1507(parent)
        ).method_46434(cx + 6, midY + 46, 100, 20).method_46431());
    }

    /**
     * Marks the hub pending and connects to the server. The title screen's TortaNex button calls
     * this straight away once the disclaimer has been accepted.
     */
    public static void connect(class_437 parent, class_310 client) {
        // Set before the connection starts, so the flag is already true when it begins; nothing in
        // this method clears it.
        TortaNexState.pendingHubOpen = true;
        // Connect to the server
        class_639 addr = class_639.method_2950("eu.pvp-ladder.example");
            class_642 info   = new class_642("TortaNex", "eu.pvp-ladder.example",
                class_642.class_8678.field_45611);
        class_412.method_36877(parent, client, addr, info, false, null);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The background is stretched to the full width and height, then covered with a black fill
        // whose alpha byte is AA, dimming it behind the text.
        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        int cx = this.field_22789 / 2;
        int midY = this.field_22790 / 2;

        ctx.method_27534(field_22793, class_2561.method_43470("TortaNex — Before You Play"),
                cx, midY - 86, COLOR_PURPLE);

        ctx.method_25294(cx - 100, midY - 74, cx + 100, midY - 73, 0xFF2A2A3A);

        ctx.method_27534(field_22793,
                class_2561.method_43470("Please read our Privacy Policy and Guidelines before playing."),
                cx, midY - 62, COLOR_WHITE);

        ctx.method_27534(field_22793,
                class_2561.method_43470("Not an official Minecraft product. Not affiliated with Mojang or Microsoft."),
                cx, midY - 48, COLOR_GRAY);

        // Agreement line
        ctx.method_25294(cx - 130, midY + 10, cx + 130, midY + 11, 0xFF2A2A3A);
        // Left-aligned at cx-116, just right of the checkbox spanning cx-160 to cx-140, so label
        // and box read as one row; at cx=200 the box covers 40–60 and the text starts at 84.
        ctx.method_27535(field_22793, class_2561.method_43470("I have read and agree to the terms above"),
                cx - 116, midY + 24, COLOR_WHITE);

        // Called last so the buttons are drawn over the background, overlay and text rather than
        // under them.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Both overrides return a constant false in place of the base screen's answers.
     */
    @Override public boolean method_25422() { return false; }
    @Override public boolean method_25421() { return false; }
}
