// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {}
