// Stand-in for the game's enum, not the real Minecraft one.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
