// Stand-in for the game's draw context (host stub, not the real game): renders nothing, records what a
// frame draws so that a caller can read it back. Draws wholly outside an active scissor are left out.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class class_332 {
    /** One drawn thing: kind is text, fill, texture, item, face or tooltip. */
    public record Draw(String kind, String text, int x, int y, int w, int h, int color) {}

    public final List<Draw> draws = new ArrayList<>();
    public final List<String> missingTextures = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private int[] scissor = null;

    void record(String kind, String text, int x, int y, int w, int h, int color) {
        if (scissor != null && (y + Math.max(h, 1) <= scissor[1] || y >= scissor[3])) return;
        draws.add(new Draw(kind, text, x, y, w, h, color));
    }

    public void method_25290(Object pipeline, class_2960 texture, int x, int y, float u, float v,
                             int w, int h, int texW, int texH) {
        String asset = "assets/" + texture.namespace() + "/" + texture.path();
        if (class_332.class.getClassLoader().getResource(asset) == null) {
            System.err.println("[stand-in] Missing texture: " + texture);
            missingTextures.add(texture.toString());
        }
        record("texture", texture.toString(), x, y, w, h, 0);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        record("fill", "", x1, y1, x2 - x1, y2 - y1, argb);
    }

    public void method_27534(class_327 font, class_2561 text, int centreX, int y, int argb) {
        record("text", text.string(), centreX - font.method_1727(text.string()) / 2, y, font.method_1727(text.string()), 8, argb);
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int argb) {
        record("text", text.string(), x, y, font.method_1727(text.string()), 8, argb);
    }

    public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) record("tooltip", lines.get(i).string(), x, y + i * 10, 0, 8, 0);
    }

    public void method_44379(int x1, int y1, int x2, int y2) { scissor = new int[] {x1, y1, x2, y2}; }

    public void method_44380() { scissor = null; }

    public Matrix3x2fStack method_51448() { return matrices; }

    public void method_51427(class_1799 stack, int x, int y) {
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        record("item", stack.item().name(), Math.round(at.x), Math.round(at.y), 16, 16, 0);
    }

    /** The drawn text, tooltips included, one entry a draw, in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Draw d : draws) if (d.kind().equals("text") || d.kind().equals("tooltip")) out.add(d.text());
        return out;
    }

    /** The first text draw that reads exactly so, or null. */
    public Draw find(String text) {
        for (Draw d : draws) if (d.text().equals(text) && !d.kind().equals("texture")) return d;
        return null;
    }
}
