// Stand-in for the game's skin provider (host stub, not the real game): every profile gets its own skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

public final class class_1071 {
    public Supplier<class_8685> method_73544(GameProfile profile, boolean requireSecure) {
        class_8685 skin = new class_8685(profile.name());
        return () -> skin;
    }
}
