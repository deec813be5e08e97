// Stand-in for the game's client level, not the real Minecraft one.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    /** The particle engine: every particle added here. */
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel() { super(true, new Scoreboard()); }

    public Entity m_6815_(int id) {
        return entities.values().stream().filter(entity -> entity.m_19879_() == id).findFirst().orElse(null);
    }

    public Iterable<Entity> m_104735_() { return List.copyOf(entities.values()); }

    /**
     * Only the particle type and position are recorded, and the three motion arguments are
     * dropped, whereas the game spawns a particle that moves.
     */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z));
    }

    public record Particle(ParticleOptions type, double x, double y, double z) {}
}
