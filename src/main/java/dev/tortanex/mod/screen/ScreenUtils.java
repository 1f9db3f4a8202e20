/*
 * Draws a box outline as four one-pixel fills, and draws an item stack scaled about a centre point
 * through a pushed transform.
 */
package dev.tortanex.mod.screen;

import net.minecraft.class_1799;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

/**
 * Drawing helpers shared by the tile and card screens.
 */
public final class ScreenUtils {

    private ScreenUtils() {}

    public static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        // The edges lie inside the box: with w = 10, the right edge fills x + 9 to x + 10.
        ctx.method_25294(x,         y,         x + w, y + 1, color);
        ctx.method_25294(x,         y + h - 1, x + w, y + h, color);
        ctx.method_25294(x,         y,         x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y,         x + w, y + h, color);
    }

    public static void drawItemScaled(class_332 ctx, class_1799 stack, int centerX, int centerY, float scale) {
        Matrix3x2fStack matrices = ctx.method_51448();
        matrices.pushMatrix();
        matrices.translate(centerX, centerY);
        matrices.scale(scale, scale);
        // Drawing at -8, -8 centres the 16-pixel item on the translated point before it is scaled,
        // and the pop keeps the scale off later draws.
        ctx.method_51427(stack, -8, -8);
        matrices.popMatrix();
    }
}
