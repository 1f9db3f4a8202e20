// Stand-in for the game's clickable widget (host stub, not the real game): a box with a message that can be
// active, visible and clicked.
package net.minecraft;

public abstract class class_339 {
    private final int x, y, width, height;
    private class_2561 message;
    public boolean field_22763 = true;
    /** Host side: hidden widgets are neither drawn nor clicked. */
    public boolean visible = true;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    protected abstract void method_48579(class_332 ctx, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    public void method_25348(class_11909 click, boolean doubled) {}

    protected void method_76256(class_332 ctx) { ctx.method_25294(x, y, x + width, y + height, 0xFF555555); }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public int method_25368() { return width; }

    public int method_25364() { return height; }

    public void method_25355(class_2561 message) { this.message = message; }

    /** Host side: the message the widget shows. */
    public class_2561 message() { return message; }

    /** Host side: draws the widget when it is visible. */
    public void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (visible) method_48579(ctx, mouseX, mouseY, delta);
    }

    /** Host side: whether the point lies on the widget. */
    public boolean contains(double px, double py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
