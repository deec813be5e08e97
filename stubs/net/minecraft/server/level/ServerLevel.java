// Stand-in for the game's server level, not the real Minecraft one.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<ChunkPos> forcedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server) {
        super(false, server.m_129896_());
        this.server = server;
    }

    public Entity m_8791_(UUID uuid) { return entities.get(uuid); }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    public Set<ChunkPos> m_8902_() { return forcedChunks; }

    /** Hands the particles to the client level, if any. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        // Particles go straight to the shared client level, at least once even for a count of
        // zero, with the spread passed as motion, whereas the game sends packets to nearby
        // players.
        for (int i = 0; client != null && i < Math.max(count, 1); i++) {
            client.m_7106_(particle, x, y, z, dx, dy, dz);
        }
        // The requested count is returned here, whereas the game returns how many players the
        // packet reached.
        return count;
    }

    /** Host flow: queued tasks, block entity tickers, living entity ticks and goals, then the game time. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        server.m_18699_();
        for (Map.Entry<BlockPos, BlockEntity> entry : new ArrayList<>(blockEntities.entrySet())) {
            BlockState state = m_8055_(entry.getKey());
            if (blockEntities.get(entry.getKey()) == entry.getValue() && state.m_60734_() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.m_142354_(this, state, entry.getValue().m_58903_());
                if (ticker != null) ticker.m_155252_(this, entry.getKey(), state, entry.getValue());
            }
        }
        for (Entity entity : new ArrayList<>(entities.values())) {
            entity.f_19854_ = entity.m_20185_();
            entity.f_19855_ = entity.m_20186_();
            entity.f_19856_ = entity.m_20189_();
            if (entity instanceof LivingEntity living && !living.m_213877_()) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
                if (living instanceof Mob mob) {
                    mob.f_21345_.m_25373_();
                    mob.f_21346_.m_25373_();
                }
            }
        }
        gameTime++;
    }
}
