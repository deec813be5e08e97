/*
 * Links tamed entities to their owner through scoreboard teams. getOrCreateTeam gives each player
 * a team named from their UUID. addToOwnerTeam stores that name in the entity's TAMED capability
 * and adds the entity to the team. areAllied checks ownership through the capability only.
 */
package com.calledex.soulboundsigils.util;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.registry.ModCapabilities;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.util.LazyOptional;

public class TeamHelper {
    public static String getOrCreateTeam(Player player) {
        Scoreboard sb = player.m_36329_();
        // Only the first eight UUID characters are kept. For example, a UUID starting 1a2b3c4d
        // gives Soulbound_1a2b3c4d. Repeated calls reuse the same team.
        String teamName = "Soulbound_" + player.m_20148_().toString().substring(0, 8);
        PlayerTeam team = sb.m_83489_(teamName);
        if (team == null) {
            team = sb.m_83492_(teamName);
        }
        sb.m_6546_(player.m_36316_().getName(), team);
        return teamName;
    }

    public static boolean areAllied(Player player, Entity entity) {
        LazyOptional<ITamed> cap = entity.getCapability(ModCapabilities.TAMED);
        // An entity without the capability, or one tamed by another player, is not allied.
        return cap.resolve().map(tamed -> tamed.isTamed() && tamed.getOwnerUUID().equals(player.m_20148_()))
                .orElse(false);
    }

    public static void addToOwnerTeam(LivingEntity entity, UUID ownerUUID) {
        // Runs only on the server and only when the owner is found in the entity's level;
        // otherwise the entity is left unchanged.
        if (entity.m_9236_().f_46443_) return;
        Player owner = entity.m_9236_().m_46003_(ownerUUID);
        if (owner != null) {
            String teamName = getOrCreateTeam(owner);
            entity.getCapability(ModCapabilities.TAMED).ifPresent(tamed -> tamed.setTeamName(teamName));
            Scoreboard scoreboard = entity.m_9236_().m_6188_();
            PlayerTeam team = scoreboard.m_83489_(teamName);
            if (team != null) {
                scoreboard.m_6546_(entity.m_20149_(), team);
            }
        }
    }
}
