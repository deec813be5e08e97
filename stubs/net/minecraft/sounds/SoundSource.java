// Stand-in for the game's enum, not the real Minecraft one.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, NEUTRAL }
