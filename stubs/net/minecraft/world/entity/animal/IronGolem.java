// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.level.Level;

public class IronGolem extends Mob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Mob.class, false));
    }
}
