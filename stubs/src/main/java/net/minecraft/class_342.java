// Stand-in for the game's text field (host stub, not the real game): typed text up to a maximum length, a
// listener fired on each change, a placeholder and a suggestion.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private String suggestion = null;
    private class_2561 placeholder = null;
    private Consumer<String> listener = null;

    public class_342(class_327 font, int x, int y, int w, int h, class_2561 message) {
        super(x, y, w, h, message);
    }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1887(String suggestion) { this.suggestion = suggestion; }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    public String method_1882() { return text; }

    public void method_1862(boolean visible) { this.visible = visible; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    /** Host side: one typed character, as a key stroke would add it. */
    public void type(char c) {
        if (text.length() >= maxLength) return;
        text = text + c;
        if (listener != null) listener.accept(text);
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 font = new class_327();
        ctx.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0xFF000000);
        int tx = method_46426() + 4, ty = method_46427() + (method_25364() - 8) / 2;
        if (text.isEmpty() && placeholder != null) ctx.method_27535(font, placeholder, tx, ty, 0xFF707070);
        else ctx.method_27535(font, class_2561.method_43470(text), tx, ty, 0xFFE0E0E0);
        if (suggestion != null && !suggestion.isEmpty())
            ctx.method_27535(font, class_2561.method_43470(suggestion), tx + font.method_1727(text), ty, 0xFF808080);
    }

    @Override
    protected void method_47399(class_6382 builder) {}
}
