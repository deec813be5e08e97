// Stand-in for the game's enum, not the real Minecraft one.
package net.minecraft;

public enum ChatFormatting { GRAY, LIGHT_PURPLE, RED, ITALIC }
