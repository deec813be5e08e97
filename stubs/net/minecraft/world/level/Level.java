// Stand-in for the game's level, not the real Minecraft one: block states per position and entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Scoreboard scoreboard;
    protected long gameTime;

    protected Level(boolean isClientSide, Scoreboard scoreboard) {
        f_46443_ = isClientSide;
        this.scoreboard = scoreboard;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** The old block's onRemove, a new block entity for an EntityBlock, then the six neighbours' neighborChanged. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        // Unlike the game, this never calls the new block's onPlace, updates neighbour shapes,
        // syncs clients or checks build height.
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.m_142339_(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.m_121945_(direction);
            BlockState neighbourState = m_8055_(neighbour);
            neighbourState.m_60734_().m_6861_(neighbourState, this, neighbour, state.m_60734_(), pos, false);
        }
        return true;
    }

    /**
     * Always leaves air here; the game puts the fluid's own block back, so removing a waterlogged
     * block leaves water.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_46597_(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Only drops it from the map; the game also marks the block entity removed.
     */
    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /**
     * Any neighbour that is a signal source counts here, powered or not; the game checks the
     * actual signal strength on each side.
     */
    public boolean m_276867_(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockState neighbour = m_8055_(pos.m_121945_(direction));
            if (neighbour.m_60734_().m_7899_(neighbour)) return true;
        }
        return false;
    }

    public Player m_46003_(UUID uuid) { return entities.get(uuid) instanceof Player player ? player : null; }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return List.copyOf(entities.values()).stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().m_82381_(box) && filter.test(entity)).toList();
    }

    /** Posts EntityJoinLevelEvent; a cancelled one leaves the entity out. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity))) return false;
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_20148_(), entity); }

    public long m_46467_() { return gameTime; }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Does nothing on a server level, as in the game. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void m_46796_(int type, BlockPos pos, int data) {}

    public Scoreboard m_6188_() { return scoreboard; }

    public MinecraftServer m_7654_() { return null; }
}
