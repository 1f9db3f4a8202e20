/*
 * Shows a waiting screen while the player is queued. It has an animated status line, the tier
 * range from TortaNexState.getTierRange(myElo) and the seconds spent waiting. Its one button
 * clears TortaNexState.inQueue and replaces this screen with a new class_442 instance. All
 * displayed values are recomputed from the clock and from shared state on each frame.
 */
package dev.tortanex.mod.screen;

import dev.tortanex.mod.TortaNexState;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

public class MatchmakingScreen extends class_437 {

    private static final int CARD_W         = 340;
    private static final int CARD_H         = 180;
    private static final class_2960 BG_TEXTURE = class_2960.method_60655("tortanex", "textures/bgmenu2.png");
    private static final int COLOR_CARD     = 0xFF13131C;
    private static final int COLOR_PURPLE   = 0xFFAA55FF;
    private static final int COLOR_WHITE    = 0xFFFFFFFF;
    private static final int COLOR_GRAY     = 0xFF888888;

    /**
     * Set when the screen object is constructed, so running init again keeps the timer counting
     * from the first open.
     */
    private final long startTime = System.currentTimeMillis();

    public MatchmakingScreen() {
        super(class_2561.method_43470("Matchmaking"));
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        int cardY = field_22790 / 2 - CARD_H / 2;
        // Cancel Queue sits 28 pixels above the card's bottom edge; it only clears the shared flag
        // and changes screen.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel Queue"), btn -> {
            TortaNexState.inQueue = false;
            field_22787.method_76795(new class_442(), false);
        }).method_46434(cx - 80, cardY + CARD_H - 28, 160, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2, cy = field_22790 / 2;
        int cardX = cx - CARD_W / 2, cardY = cy - CARD_H / 2;

        ctx.method_25290(class_10799.field_56883, BG_TEXTURE, 0, 0, 0.0F, 0.0F, field_22789, field_22790, field_22789, field_22790);
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        // Wall-clock milliseconds / 500 mod 4 yields 0 to 3 dots, stepping every half second and
        // cycling every two seconds.
        int dots = (int)((System.currentTimeMillis() / 500) % 4);
        ctx.method_27534(field_22793,
            class_2561.method_43470("Searching for opponent" + ".".repeat(dots)),
            cx, cardY + 10, COLOR_PURPLE);

        // Whole seconds, truncated, so 1999 ms shows as 1s.
        long elapsed = (System.currentTimeMillis() - startTime) / 1000;

        ctx.method_27534(field_22793,
            class_2561.method_43470("Mode:        " + "Sword PvP"), cx, cardY + 46, COLOR_WHITE);
        ctx.method_27534(field_22793,
            class_2561.method_43470("Tier range:  " + TortaNexState.getTierRange(TortaNexState.myElo)), cx, cardY + 62, COLOR_WHITE);
        ctx.method_27534(field_22793,
            class_2561.method_43470("Time:        " + elapsed + "s"), cx, cardY + 78, COLOR_GRAY);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421()           { return false; }

    @Override
    public boolean method_25422()           { return false; }
}
