// Stand-in for the game's enum, not the real Minecraft one.
package net.minecraft.world.item;

public enum ItemDisplayContext { GROUND }
