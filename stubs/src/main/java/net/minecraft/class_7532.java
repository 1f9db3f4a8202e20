// Stand-in for the game's player face drawer (host stub, not the real game): records the face it draws.
package net.minecraft;

public final class class_7532 {
    private class_7532() {}

    public static void method_52722(class_332 ctx, class_8685 skin, int x, int y, int size) {
        ctx.record("face", skin.owner(), x, y, size, size, 0);
    }
}
