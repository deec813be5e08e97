// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public Set<WrappedGoal> m_148105_() { return availableGoals; }

    /** Stops the goals that can no longer continue, starts those that can be used, ticks the running ones. */
    public void m_25373_() {
        List<WrappedGoal> goals = List.copyOf(availableGoals);
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.m_26015_().m_8045_()) {
                wrapped.running = false;
                wrapped.m_26015_().m_8041_();
            }
        }
        for (WrappedGoal wrapped : goals) {
            if (!wrapped.running && wrapped.m_26015_().m_8036_()) {
                wrapped.running = true;
                wrapped.m_26015_().m_8056_();
            }
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) wrapped.m_26015_().m_8037_();
        }
    }
}
