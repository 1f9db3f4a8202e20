// Stand-in for the game's connect screen (host stub, not the real game): connecting joins the stand-in game
// server at once, whatever the address; nothing goes over a network.
package net.minecraft;

public final class class_412 {
    private class_412() {}

    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 entry,
                                    boolean quickPlay, Object cookieStorage) {
        client.join(entry);
    }
}
