// Stand-in for the game's item stack (host stub, not the real game).
package net.minecraft;

public record class_1799(class_1792 item) {}
