// Stand-in for the game's item (host stub, not the real game): named by its constant in class_1802.
package net.minecraft;

public record class_1792(String name) {}
