// Stand-in for the game's enum, not the real Minecraft one.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
