package com.calledex.soulboundsigils.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "soulboundsigils")
public class PetChunkLoader {
    /**
     * Keys are held weakly, so an entity that is dropped from memory leaves this map.
     */
    private static final Map<LivingEntity, ChunkPos> TRACKED = new WeakHashMap<>();

    public static void track(LivingEntity pet) {
        if (pet.m_9236_() instanceof ServerLevel serverLevel) {
            ChunkPos pos = new ChunkPos(pet.m_20183_());
            // Passing true forces the chunk. untrack releases it with false once no other tracked
            // pet is in it, so every track should be matched by an untrack.
            serverLevel.m_8602_(pos.f_45578_, pos.f_45579_, true);
            TRACKED.put(pet, pos);
        }
    }

    public static void untrack(LivingEntity pet) {
        // Removing first makes repeat calls do nothing. Death and leaving the level both call
        // untrack for the same entity.
        ChunkPos oldPos = TRACKED.remove(pet);
        if (oldPos != null && pet.m_9236_() instanceof ServerLevel serverLevel && !isHeldByOther(serverLevel, oldPos)) {
            serverLevel.m_8602_(oldPos.f_45578_, oldPos.f_45579_, false);
        }
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        // 只处理已登记的生物
        if (entity.m_9236_().f_46443_ || !TRACKED.containsKey(entity)) return;

        // Chunk coordinates are block coordinates shifted right by 4, e.g. x 37 lies in chunk 2.
        ChunkPos current = new ChunkPos(entity.m_20183_());
        ChunkPos old = TRACKED.get(entity);
        // When the pet moves to another chunk, the new one is recorded for the next tick's
        // comparison, the old chunk is released unless another pet still holds it, and the new one
        // is forced.
        if (!current.equals(old)) {
            ServerLevel serverLevel = (ServerLevel) entity.m_9236_();
            TRACKED.put(entity, current);
            if (!isHeldByOther(serverLevel, old)) serverLevel.m_8602_(old.f_45578_, old.f_45579_, false);
            serverLevel.m_8602_(current.f_45578_, current.f_45579_, true);
        }
    }

    private static boolean isHeldByOther(ServerLevel level, ChunkPos pos) {
        return TRACKED.entrySet().stream().anyMatch(e -> e.getValue().equals(pos) && e.getKey().m_9236_() == level);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        untrack(event.getEntity());
    }

    @SubscribeEvent
    public static void onEntityRemoved(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof LivingEntity living) {
            untrack(living);
        }
    }
}
