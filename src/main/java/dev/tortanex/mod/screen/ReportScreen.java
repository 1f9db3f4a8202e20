/*
 * Lets the player report the current opponent by toggling any of four reasons, with a text field
 * that appears only while Other is on. Toggle state lives in the selected array and survives a
 * re-init; each toggle and each text edit recomputes whether Submit is enabled through
 * hasSelection. Submitting joins the reasons into one string and sends it through
 * ClientChannelHandler with the session name as reporter and TortaNexState.opponentName as target.
 * On success tick counts 30 ticks before returning to the parent screen.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;
import dev.tortanex.mod.network.ClientChannelHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ReportScreen extends class_437 {

    private static final int CARD_W = 340;
    private static final int CARD_H = 200;

    private static final class_2960 BG_TEXTURE =
            class_2960.method_60655("tortanex", "textures/bgmenu2.png");

    private static final int COLOR_CARD  = 0xFF13131C;
    private static final int COLOR_PURPLE = 0xFFAA55FF;
    private static final int COLOR_GRAY  = 0xFF888888;
    private static final int COLOR_WIN   = 0xFF22CC44;

    /**
     * Index order matters: 0 to 2 are fixed reasons and 3 is Other, the only one tied to the text
     * field; selected and toggleBtns use the same indices.
     */
    private static final String[] LABELS = {"Macro", "Kill Aura", "Aim Assist", "Other"};

    private final class_437 parent;
    private final boolean[] selected = new boolean[4];
    private class_342 otherField;
    private class_4185 submitBtn;
    private final class_4185[] toggleBtns = new class_4185[4];
    private boolean submitted = false;
    /**
     * Ticks since a successful submit; reset to 0 when the reply reports success.
     */
    private int submitTick = 0;

    public ReportScreen(class_437 parent) {
        super(class_2561.method_43470("Report Player"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cardY = this.field_22790 / 2 - CARD_H / 2;
        int row1Y = cardY + 42;
        int row2Y = cardY + 68;

        // 2x2 toggle grid
        for (int i = 0; i < 4; i++) {
            int idx = i;
            // Even indices go left at cx-84, odd ones right at cx+4, and the first two take row 1;
            // e.g. i = 3 (Other) lands right on row 2.
            int bx = (i % 2 == 0) ? cx - 84 : cx + 4;
            int by = (i < 2) ? row1Y : row2Y;
            toggleBtns[i] = class_4185.method_46430(class_2561.method_43470(LABELS[i]), btn -> {
                        selected[idx] = !selected[idx];
                        // Shows the field only while Other is on, then refreshes Submit, since
                        // Other counts only with text.
                        if (otherField != null) otherField.method_1862(selected[3]);
                        if (submitBtn != null) submitBtn.field_22763 = hasSelection();
                    })
                    .method_46434(bx, by, 80, 20).method_46431();
            this.method_37063(toggleBtns[i]);
        }

        // Always present, shown only when Other is selected
        otherField = new class_342(this.field_22793, cx - 110, cardY + 108, 220, 16, class_2561.method_43470(""));
        otherField.method_47404(class_2561.method_43470("Describe the issue..."));
        // Selections outlive a re-init (resize), so the field and Submit follow them.
        otherField.method_1862(selected[3]);
        otherField.method_1863(text -> {
            if (submitBtn != null) submitBtn.field_22763 = hasSelection();
        });
        this.method_37063(otherField);

        submitBtn = class_4185.method_46430(class_2561.method_43470("Submit"), btn -> handleSubmit())
                .method_46434(cx - 88, cardY + CARD_H - 28, 80, 20).method_46431();
        // Set here too, because a re-init builds a new Submit button while the selections carry
        // over.
        submitBtn.field_22763 = hasSelection();
        this.method_37063(submitBtn);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn ->
                        this.field_22787.method_1507(parent))
                .method_46434(cx + 8, cardY + CARD_H - 28, 80, 20).method_46431());
    }

    /**
     * Any fixed reason is enough; Other alone needs non-blank text, e.g. only Other with spaces
     * typed leaves Submit disabled.
     */
    private boolean hasSelection() {
        if (selected[0] || selected[1] || selected[2]) return true;
        return selected[3] && otherField != null && !otherField.method_1882().isBlank();
    }

    /**
     * Fixed reasons come first, then Other with its trimmed text; e.g. Macro plus Other with "fly"
     * gives "Macro, Other: fly", and Other alone with blank text gives "Other".
     */
    private String buildReason() {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (selected[i]) parts.add(LABELS[i]);
        }
        String base = String.join(", ", parts);
        if (selected[3]) {
            String detail = otherField.method_1882().trim();
            if (!detail.isBlank()) {
                base = base.isEmpty() ? "Other: " + detail : base + ", Other: " + detail;
            } else {
                base = base.isEmpty() ? "Other" : base + ", Other";
            }
        }
        return base;
    }

    /**
     * Returns without sending when either name is missing or blank. Submit is disabled before the
     * asynchronous send so a second click cannot send it again while the first is pending.
     */
    private void handleSubmit() {
        String reported = TortaNexState.opponentName;
        if (reported == null || reported.isBlank()) return;
        String reason = buildReason();
        String reporter = this.field_22787.method_1548().method_1676();
        if (reporter == null || reporter.isBlank()) return;
        submitBtn.field_22763 = false;
        ClientChannelHandler.submitReport(reporter, reported, reason, ok -> {
            // A refused report enables Submit again, so it can be sent once more.
            if (!ok) { submitBtn.field_22763 = hasSelection(); return; }
            submitted = true;
            submitTick = 0;
        });
    }

    @Override
    public void method_25393() {
        // Keeps the confirmation up for 30 ticks, then returns to the parent screen.
        if (submitted) {
            submitTick++;
            if (submitTick >= 30) {
                this.field_22787.method_1507(parent);
            }
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int cardX = cx - CARD_W / 2;
        int cardY = cy - CARD_H / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0f, 0f, this.field_22789, this.field_22790, this.field_22789, this.field_22790);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        // super render runs only in the form branch, so the buttons and field are not drawn once
        // the report has gone through.
        if (submitted) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("✓ Reported!"), cx, cy - 5, COLOR_WIN);
        } else {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Report " + TortaNexState.opponentName), cx, cardY + 10, COLOR_PURPLE);

            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Select all that apply"), cx, cardY + 26, COLOR_GRAY);

            for (int i = 0; i < 4; i++) {
                // Each selected toggle gets a translucent green frame one pixel larger on every
                // side, drawn before super so the button covers its center.
                if (selected[i]) {
                    class_4185 btn = toggleBtns[i];
                    ctx.method_25294(btn.method_46426() - 1, btn.method_46427() - 1,
                            btn.method_46426() + btn.method_25368() + 1, btn.method_46427() + btn.method_25364() + 1,
                            0x8822CC44);
                }
            }

            super.method_25394(ctx, mouseX, mouseY, delta);
        }
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
