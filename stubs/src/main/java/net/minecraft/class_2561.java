// Stand-in for the game's text class (host stub, not the real game): plain literal text only.
package net.minecraft;

public record class_2561(String string) {
    public static class_2561 method_43470(String string) { return new class_2561(string); }

    public static class_2561 method_43473() { return new class_2561(""); }

    @Override public String toString() { return string; }
}
