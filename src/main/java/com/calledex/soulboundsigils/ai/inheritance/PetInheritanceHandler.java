package com.calledex.soulboundsigils.ai.inheritance;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.event.TamingEvents;
import com.calledex.soulboundsigils.network.ModNetwork;
import com.calledex.soulboundsigils.network.SyncTamedCapabilityPacket;
import com.calledex.soulboundsigils.registry.ModCapabilities;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Passes tamed data from a dying split-capable slime to the smaller slimes around it.
 */
@Mod.EventBusSubscriber(modid = "soulboundsigils")
public class PetInheritanceHandler {

    @SubscribeEvent
    public static void onEntityRemoved(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        Level level = entity.m_9236_();

        // Runs only when f_46443_ is false.
        if (level.f_46443_) {
            return;
        }

        // The game splits a dead slime as it leaves the level, so its children are in the level by
        // now. One that leaves alive is not split.
        if (entity instanceof Slime slime && slime.m_21224_()) {
            // Slimes with m_33632_ of 1 or less are ignored.
            if (slime.m_33632_() <= 1) {
                return;
            }

            entity.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> {
                if (!tamed.isTamed()) {
                    return;
                }

                UUID ownerUUID = tamed.getOwnerUUID();
                // Owner and time are copied now, so the deferred task does not depend on the dying
                // entity's capability.
                long tamedTime = tamed.getTamedTime();

                if (level instanceof ServerLevel serverLevel) {
                    // Queued with execute instead of running inline. The child lookup happens when
                    // the task runs, after the split.
                    serverLevel.m_7654_().execute(() -> {
                        AABB area = entity.m_20191_().m_82400_(5.0D);
                        // Any slime of half the parent's size inside the box grown by 5 blocks
                        // matches, not only its own children. Example: a size 4 parent matches
                        // size 2 slimes.
                        List<Slime> children = level.m_6443_(Slime.class, area,
                                s -> s.m_33632_() == slime.m_33632_() / 2 && !s.m_213877_());
                        for (Slime child : children) {
                            applyTamedData(child, ownerUUID, tamedTime);
                            child.m_6710_(null); // Clear aggro
                            child.m_21573_().m_26573_(); // Stop the current path
                        }
                    });
                }
            });
        }
    }

    /**
     * Slimes that are already tamed keep their current owner.
     */
    private static void applyTamedData(Mob mob, UUID ownerUUID, long tamedTime) {
        mob.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> {
            if (tamed.isTamed()) {
                return;
            }

            tamed.setOwnerUUID(ownerUUID);
            tamed.setTamedTime(tamedTime);

            Player owner = mob.m_9236_().m_46003_(ownerUUID);
            if (owner != null) {
                TamingEvents.setTamedName(mob, owner);
                TamingEvents.addFollowGoal(mob, owner);
            } else {
                // With the owner not in this level, the name comes from the entity type and
                // m_20340_ is set.
                mob.m_6593_(mob.m_6095_().m_20676_().m_6881_());
                mob.m_20340_(true);
            }

            if (!mob.m_9236_().f_46443_) {
                String ownerName = owner != null ? owner.m_7755_().getString() : "???";
                // Tells tracking clients about the new ownership. The name is "???" when the owner
                // was not found.
                ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                        new SyncTamedCapabilityPacket(mob.m_19879_(), ownerUUID, tamedTime, ownerName));
            }
        });
    }
}
