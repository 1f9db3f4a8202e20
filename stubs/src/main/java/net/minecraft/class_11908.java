// Stand-in for the game's key press (host stub, not the real game): the GLFW key code.
package net.minecraft;

public record class_11908(int comp_4795) {}
