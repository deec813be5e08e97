// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.core;

public interface Registry<T> {}
