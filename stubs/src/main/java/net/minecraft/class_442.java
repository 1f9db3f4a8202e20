// Stand-in for the game's title screen (host stub, not the real game): a title and whatever buttons mods add.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43470("Title Screen")); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_27534(field_22793, class_2561.method_43470("Minecraft"), field_22789 / 2, 30, 0xFFFFFFFF);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }
}
