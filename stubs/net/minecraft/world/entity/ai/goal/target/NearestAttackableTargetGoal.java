// Stand-in for the game's goal, not the real Minecraft one.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private LivingEntity found;

    /**
     * mustSee is ignored, and the search checks a fixed 16-block box each time, where the game
     * uses the follow range and a random interval.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public boolean m_8036_() {
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(16.0), e -> e != mob && e.m_6084_()).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public void m_8056_() { mob.m_6710_(found); }
}
