// Stand-in for the game's button (host stub, not the real game): a widget that runs its action on a click
// and draws its label.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Runs its action on each click it receives; unlike the game's button, it draws a flat grey box
 * with a centred label instead of a textured sprite, and adds no narration.
 */
public class class_4185 extends class_339 {
    private final Consumer<class_4185> action;

    private class_4185(int x, int y, int w, int h, class_2561 message, Consumer<class_4185> action) {
        super(x, y, w, h, message);
        this.action = action;
    }

    public static class_7840 method_46430(class_2561 message, Consumer<class_4185> action) {
        return new class_7840(message, action);
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) { action.accept(this); }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_76256(ctx);
        ctx.method_27534(new class_327(), message(), method_46426() + method_25368() / 2,
                method_46427() + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    protected void method_47399(class_6382 builder) {}

    public static final class class_7840 {
        private final class_2561 message;
        private final Consumer<class_4185> action;
        private int x, y, w = 150, h = 20;

        private class_7840(class_2561 message, Consumer<class_4185> action) {
            this.message = message;
            this.action = action;
        }

        public class_7840 method_46434(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, w, h, message, action); }
    }
}
