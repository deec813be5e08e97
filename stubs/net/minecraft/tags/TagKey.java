// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.tags;

public class TagKey<T> {}
