// Stand-in for the game's render pipelines (host stub, not the real game): the code only passes this on.
package net.minecraft;

public final class class_10799 {
    public static final Object field_56883 = "gui_textured";

    private class_10799() {}
}
