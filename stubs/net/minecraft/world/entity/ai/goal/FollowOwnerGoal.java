// Stand-in for the game's goal, not the real Minecraft one.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance;

    /**
     * stopDistance and canFly are ignored: the goal runs until the owner is gone, and unlike the
     * game's it never stops near the owner or teleports.
     */
    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        return owner != null && tamable.m_20280_(owner) > startDistance * startDistance;
    }

    @Override
    public void m_8037_() { tamable.m_21573_().m_5624_(tamable.m_269323_(), speedModifier); }
}
