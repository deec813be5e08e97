// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
