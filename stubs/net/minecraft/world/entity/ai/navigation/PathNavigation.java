// Stand-in for the game's class, not the real Minecraft one: no path finding, it records where it was sent.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    /** Host side: where and how fast the mob was last sent; null once stopped. */
    public Entity target;
    public double speed;

    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; }
}
