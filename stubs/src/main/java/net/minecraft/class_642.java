// Stand-in for the game's server entry (host stub, not the real game): a name, an address and a type.
package net.minecraft;

public class class_642 {
    public String field_3761;
    public final String name;
    public final class_8678 type;

    public class_642(String name, String address, class_8678 type) {
        this.name = name;
        this.field_3761 = address;
        this.type = type;
    }

    public enum class_8678 { field_45611 }
}
