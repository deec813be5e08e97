// Stand-in for the game's class, not the real Minecraft one: it does not split.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Slime extends Mob {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }

    public int m_33632_() { return size; }
    public void m_7839_(int size, boolean resetHealth) { this.size = size; }
}
