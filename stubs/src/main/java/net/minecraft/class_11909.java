// Stand-in for the game's mouse click (host stub, not the real game): where the click landed.
package net.minecraft;

public record class_11909(double x, double y) {}
