// Stand-in for the game's server entry (host stub, not the real game): the address the client joined.
package net.minecraft;

public class class_642 {
    public String field_3761;

    public class_642(String name, String address, class_8678 type) { this.field_3761 = address; }

    public enum class_8678 { field_45611 }
}
