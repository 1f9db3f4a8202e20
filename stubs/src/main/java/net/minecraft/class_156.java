// Stand-in for the game's util class (host stub, not the real game): the operating system opens no link,
// it prints and keeps the URL it would open.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {}

    public static class_158 method_668() { return OPERATING_SYSTEM; }

    public static final class class_158 {
        /** Every URL asked for, oldest first. */
        public final List<String> opened = new ArrayList<>();

        public void method_670(String url) {
            System.out.println("[stand-in] would open " + url);
            opened.add(url);
        }
    }
}
