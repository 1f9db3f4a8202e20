// Stand-in for authlib's game profile (host stub, not the real library): an id, which may be null, and a name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
