// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123809_ = new SimpleParticleType();
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
}
