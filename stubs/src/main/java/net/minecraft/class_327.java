// Stand-in for the game's font (host stub, not the real game): every character is 6 px wide.
package net.minecraft;

public final class class_327 {
    public int method_1727(String text) { return text.codePointCount(0, text.length()) * 6; }
}
