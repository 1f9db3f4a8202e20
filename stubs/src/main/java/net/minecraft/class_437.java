// Stand-in for the game's screen (host stub, not the real game): a sized list of widgets with init, render,
// tick, key, scroll and close hooks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final class_2561 title;
    /** Host side: the widgets in the order they were added; Fabric's Screens hands this list out. */
    public final List<class_339> widgets = new ArrayList<>();
    /** Host side: the widget that takes typed text. */
    public class_339 focused;

    protected class_437(class_2561 title) { this.title = title; }

    protected void method_25426() {}

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 widget : new ArrayList<>(widgets)) widget.render(ctx, mouseX, mouseY, delta);
    }

    public void method_25393() {}

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_48265(class_339 widget) { focused = widget; }

    public void method_25423(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        focused = null;
        method_25426();
    }

    /** Host side: what the game does when it shows a screen. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = new class_327();
        method_25423(width, height);
    }

    /** Host side: a click goes to the top-most visible widget under it; an inactive one lets it pass. */
    public void click(double x, double y) {
        for (int i = widgets.size() - 1; i >= 0; i--) {
            class_339 widget = widgets.get(i);
            if (!widget.visible || !widget.field_22763 || !widget.contains(x, y)) continue;
            focused = widget;
            widget.method_25348(new class_11909(x, y), false);
            return;
        }
    }

    public class_2561 getTitle() { return title; }
}
