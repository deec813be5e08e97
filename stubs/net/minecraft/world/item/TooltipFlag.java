// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.world.item;

public interface TooltipFlag {}
