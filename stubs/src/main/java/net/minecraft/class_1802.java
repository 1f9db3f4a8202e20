// Stand-in for the game's item constants (host stub, not the real game): only the ones the mod draws.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8802 = new class_1792("field_8802");
    public static final class_1792 field_8556 = new class_1792("field_8556");
    public static final class_1792 field_8270 = new class_1792("field_8270");
    public static final class_1792 field_8574 = new class_1792("field_8574");
    public static final class_1792 field_8137 = new class_1792("field_8137");
    public static final class_1792 field_8091 = new class_1792("field_8091");
    public static final class_1792 field_8371 = new class_1792("field_8371");
    public static final class_1792 field_8255 = new class_1792("field_8255");
    public static final class_1792 field_27070 = new class_1792("field_27070");

    private class_1802() {}
}
