// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.network.protocol;

public interface Packet<T> {}
