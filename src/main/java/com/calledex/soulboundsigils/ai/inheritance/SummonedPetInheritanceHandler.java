/*
 * Hands ownership to living entities as they join a server level: players and already-tamed
 * entities are skipped. A Vex copies the tamed data of the mob from m_19749_, while any other
 * entity takes the UUID stored as "SoulboundOwner" on the first nearby entity carrying it, plus
 * that entity's target. Both paths end in applyTamedData, which fills the TAMED capability, writes
 * the "Owner" key, joins the owner's team, names the entity and adds a follow goal when the owner
 * is found, and sends a SyncTamedCapabilityPacket to clients tracking it.
 */
package com.calledex.soulboundsigils.ai.inheritance;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.event.TamingEvents;
import com.calledex.soulboundsigils.network.ModNetwork;
import com.calledex.soulboundsigils.network.SyncTamedCapabilityPacket;
import com.calledex.soulboundsigils.registry.ModCapabilities;
import com.calledex.soulboundsigils.util.TeamHelper;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Handles inheritance of tamed properties for entities that join the level.
 *
 * 1. A Vex inherits the tamed data of the mob that summoned it.
 * 2. Any other untamed entity inherits the owner stored under the
 * "SoulboundOwner" NBT key of the first nearby entity carrying it.
 */
@Mod.EventBusSubscriber(modid = "soulboundsigils")
public class SummonedPetInheritanceHandler {

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        Level level = entity.m_9236_();

        if (level.f_46443_) {
            return;
        }

        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        if (living instanceof Player) {
            return;
        }

        // A missing capability counts as untamed; applyTamedData then does nothing, since
        // ifPresent skips it.
        boolean alreadyTamed = living.getCapability(ModCapabilities.TAMED).map(ITamed::isTamed).orElse(false);
        if (alreadyTamed) {
            return;
        }

        // Vex summoned - inherit from the summoning mob
        if (entity instanceof Vex vex) {
            // The method returns whether or not a summoner exists, so a Vex never uses the
            // "SoulboundOwner" search.
            Mob owner = vex.m_19749_();
            if (owner != null) {
                inheritFromOwner(owner, vex);
            }
            return;
        }

        // Any other entity - inherit from a nearby entity with SoulboundOwner NBT
        AABB searchArea = living.m_20191_().m_82400_(16.0D);
        // The box grows 16 blocks each way; the predicate leaves out the joining entity itself.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, searchArea,
                e -> e != living && e.getPersistentData().m_128441_("SoulboundOwner"));

        for (LivingEntity nearbyEntity : nearby) {
            CompoundTag data = nearbyEntity.getPersistentData();
            UUID ownerUUID = data.m_128342_("SoulboundOwner");
            // Tamed time is the joining entity's current m_46467_ value, not one copied from the
            // nearby entity.
            long tamedTime = living.m_9236_().m_46467_();
            applyTamedData(living, ownerUUID, tamedTime);

            // Inherit the nearby pet's target if it's a Mob
            if (nearbyEntity instanceof Mob nearbyMob) {
                // The target is copied only when both are Mobs and the nearby one has a non-null
                // target.
                if (nearbyMob.m_5448_() != null && living instanceof Mob mob) {
                    mob.m_6710_(nearbyMob.m_5448_());
                }
            }
            // Only the first match is used, so the order from m_6443_ decides the owner when
            // several carry the key.
            break;
        }
    }

    private static void inheritFromOwner(Mob owner, LivingEntity summoned) {
        owner.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> {
            // An untamed summoner passes nothing on.
            if (tamed.isTamed()) {
                UUID ownerUUID = tamed.getOwnerUUID();
                long tamedTime = tamed.getTamedTime();
                applyTamedData(summoned, ownerUUID, tamedTime);
            }
        });
    }

    /**
     * Applies tamed data to a summoned entity.
     */
    private static void applyTamedData(LivingEntity entity, UUID ownerUUID, long tamedTime) {
        entity.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> {
            // Entities that already have an owner keep it.
            if (tamed.isTamed()) {
                return;
            }

            tamed.setOwnerUUID(ownerUUID);
            tamed.setTamedTime(tamedTime);

            // This key differs from the "SoulboundOwner" key that onEntityJoin searches for, so
            // this write alone does not make the entity a source for later joiners.
            entity.getPersistentData().m_128362_("Owner", ownerUUID);

            // Add to owner's team
            TeamHelper.addToOwnerTeam(entity, ownerUUID);

            // Null when the owner is not a player in this entity's level; the else branch then
            // handles it.
            Player owner = entity.m_9236_().m_46003_(ownerUUID);
            if (owner != null) {
                TamingEvents.setTamedName(entity, owner);

                if (entity instanceof Mob mob) {
                    TamingEvents.addFollowGoal(mob, owner);

                    // If we're targeting the owner or another owned entity, clear it!
                    LivingEntity currentTarget = mob.m_5448_();
                    if (currentTarget != null) {
                        boolean targetsOwner = currentTarget.m_20148_().equals(ownerUUID);
                        // A target without the capability maps to null and only matches if
                        // ownerUUID is also null.
                        boolean targetsSibling = Objects.equals(currentTarget.getCapability(ModCapabilities.TAMED)
                                .resolve()
                                .map(t -> t.getOwnerUUID())
                                .orElse(null), ownerUUID);

                        if (targetsOwner || targetsSibling) {
                            mob.m_6710_(null);
                            // The path is stopped as well as the target cleared, so the mob does
                            // not keep walking toward the old target.
                            mob.m_21573_().m_26573_();
                        }
                    }
                }
            } else {
                entity.m_6593_(entity.m_6095_().m_20676_().m_6881_());
                entity.m_20340_(true);
            }

            if (!entity.m_9236_().f_46443_) {
                // "???" stands in for the name whenever the owner player could not be found.
                String ownerName = owner != null ? owner.m_7755_().getString() : "???";
                ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity),
                        new SyncTamedCapabilityPacket(entity.m_19879_(), ownerUUID, tamedTime, ownerName));
            }
        });
    }
}
