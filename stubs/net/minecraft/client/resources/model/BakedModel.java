// Stand-in for the game's interface, not the real Minecraft one: a plain marker.
package net.minecraft.client.resources.model;

public interface BakedModel {}
