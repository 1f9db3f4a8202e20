// Stand-in for the game's skin textures (host stub, not the real game): whose skin it is.
package net.minecraft;

public record class_8685(String owner) {}
