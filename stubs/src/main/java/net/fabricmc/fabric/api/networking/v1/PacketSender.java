// Stand-in for Fabric API's packet sender (host stub, not the real API): the mod sends through
// ClientPlayNetworking instead, so the stand-in hands null.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
