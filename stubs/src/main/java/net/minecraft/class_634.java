// Stand-in for the game's play network handler (host stub, not the real game): holds the connection.
package net.minecraft;

public final class class_634 {
    private final class_2535 connection;

    class_634(class_2535 connection) { this.connection = connection; }

    public class_2535 method_48296() { return connection; }
}
