/*
 * Keeps a mob near the player whose UUID is stored in its TAMED capability. m_8036_ looks that
 * player up and caches it in owner, starting only when m_5448_() is null and the mob is farther
 * than startDistance; m_8045_ keeps going while the distance stays between stopDistance and 16
 * blocks. m_8056_ saves the WATER path cost and sets it to 0, and m_8041_ clears owner and
 * restores that cost, so the two must run in pairs. Each m_8037_ call either teleports the mob
 * near a distant owner or re-paths to the owner on a countdown.
 */
package com.calledex.soulboundsigils.ai;

import com.calledex.soulboundsigils.capability.ITamed;
import com.calledex.soulboundsigils.registry.ModCapabilities;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/**
 * A goal that makes the mob follow its owner.
 */
public class FollowOwnerGoal extends Goal {
        private final Mob mob;
        /**
         * Set by m_8036_ and cleared by m_8041_; m_8045_ and m_8037_ rely on it being filled in
         * between.
         */
        private Player owner;
        private final double speedModifier;
        private final float stopDistance;
        private final float startDistance;
        /**
         * Compared squared; with a value of 16 or more, any distance that triggers a teleport also
         * exceeds the 16-block cap in m_8045_.
         */
        private final float teleportDistance;

        /**
         * Counts down once per m_8037_ call; starting at 0 means the first call goes straight to
         * pathing, since --0 gives -1.
         */
        private int timeToRecalcPath;
        /**
         * Holds the WATER cost from before the goal started, so m_8041_ can put it back.
         */
        private float oldWaterCost;

        public FollowOwnerGoal(Mob mob, double speedModifier, float startDistance, float stopDistance,
                        float teleportDistance) {
                this.mob = mob;
                this.speedModifier = speedModifier;
                this.startDistance = startDistance;
                this.stopDistance = stopDistance;
                this.teleportDistance = teleportDistance;
                this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
                if (this.mob.m_5448_() != null) {
                        return false;
                }

                // A mob without the capability never follows anyone.
                Optional<ITamed> cap = this.mob.getCapability(ModCapabilities.TAMED).resolve();
                if (cap.isEmpty()) {
                        return false;
                }

                UUID ownerUUID = cap.get().getOwnerUUID();
                if (ownerUUID == null) {
                        return false;
                }

                // The owner is looked up again on each check, so a player who is not in this level
                // yields null and the goal does not start.
                this.owner = this.mob.m_9236_().m_46003_(ownerUUID);
                if (this.owner == null || this.owner.m_5833_()) {
                        return false;
                }

                // Squared distances avoid a square root; with startDistance 10 the mob must be
                // more than 10 blocks away (squared distance over 100).
                return this.mob.m_20280_(this.owner) > (this.startDistance * this.startDistance);
        }

        @Override
        public boolean m_8045_() {
                if (this.mob.m_5448_() != null) {
                        return false;
                }

                if (this.owner == null || this.owner.m_5833_()) {
                        return false;
                }

                double distanceSq = this.mob.m_20280_(this.owner);
                // With stopDistance 2, following continues for squared distances from 4 to 256,
                // i.e. 2 to 16 blocks.
                return distanceSq >= (this.stopDistance * this.stopDistance) && distanceSq <= (16.0D * 16.0D);
        }

        @Override
        public void m_8056_() {
                this.timeToRecalcPath = 0;
                this.oldWaterCost = this.mob.m_21439_(BlockPathTypes.WATER);
                // A cost of 0 lets paths cross water freely while following.
                this.mob.m_21441_(BlockPathTypes.WATER, 0.0F);
        }

        @Override
        public void m_8041_() {
                this.owner = null;
                this.mob.m_21573_().m_26573_();
                this.mob.m_21441_(BlockPathTypes.WATER, this.oldWaterCost);
        }

        @Override
        public void m_8037_() {
                this.mob.m_21563_().m_24960_(this.owner, 10.0F, this.mob.m_8132_());
                double distanceSq = this.mob.m_20280_(this.owner);

                if (distanceSq > (this.teleportDistance * this.teleportDistance)) {
                        // If nothing solid is under the owner, this call neither teleports nor
                        // re-paths; the else-if means pathing is skipped too.
                        if (isOwnerInAir()) {
                                return;
                        }
                        teleportToOwner();
                } else if (--this.timeToRecalcPath <= 0) {
                        // Re-pathing only when the countdown runs out stops the path being rebuilt
                        // on every call.
                        this.timeToRecalcPath = this.m_183277_(10);
                        this.mob.m_21573_().m_5624_(this.owner, this.speedModifier);
                }
        }

        private boolean isOwnerInAir() {
                if (this.owner == null) {
                        return false;
                }
                BlockPos pos = this.owner.m_20183_();
                BlockState stateBelow = this.owner.m_9236_().m_8055_(pos.m_7495_());
                return !stateBelow.m_280296_();
        }

        private void teleportToOwner() {
                if (this.owner == null) {
                        return;
                }
                BlockPos safePos = findSafeGroundPos(owner);
                if (safePos == null) {
                        return;
                }
                // Adding 0.5 to x and z places the mob at the centre of the block.
                this.mob.m_6021_(safePos.m_123341_() + 0.5D, safePos.m_123342_(), safePos.m_123343_() + 0.5D);
        }

        private BlockPos findSafeGroundPos(Player owner) {
                BlockPos ownerPos = owner.m_20183_();
                // Scans six blocks, from the owner's block down to five below, and returns the
                // block above the first one that passes m_280296_; e.g. owner at y 64 with a match
                // at y 62 gives y 63.
                for (int dy = 0; dy >= -5; dy--) {
                        BlockPos checkPos = ownerPos.m_7918_(0, dy, 0);
                        if (this.mob.m_9236_().m_8055_(checkPos).m_280296_()) {
                                return checkPos.m_7494_();
                        }
                }
                // With no match the owner's own block is used, so this method never returns null.
                return ownerPos;
        }
}
