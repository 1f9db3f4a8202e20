// Stand-in for the game's narration builder (host stub, not the real game): nothing narrates here.
package net.minecraft;

public final class class_6382 {}
