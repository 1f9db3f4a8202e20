// Stand-in for the game's local player (host stub, not the real game): only its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public final class class_746 {
    private final GameProfile profile;

    public class_746(GameProfile profile) { this.profile = profile; }

    public GameProfile method_7334() { return profile; }
}
