// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    private UUID ownerUUID;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public void m_21816_(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    /**
     * Finds any living entity, server side only; the game searches the level's players on either
     * side.
     */
    public LivingEntity m_269323_() {
        return ownerUUID != null && m_9236_() instanceof ServerLevel level && level.m_8791_(ownerUUID) instanceof LivingEntity owner ? owner : null;
    }
}
