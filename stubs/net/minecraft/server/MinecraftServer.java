// Stand-in for the game's server, not the real Minecraft one: a task queue and the scoreboard.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer implements Executor {
    private final List<Runnable> tasks = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void m_6937_(TickTask task) { tasks.add(task); }

    /** Runs the tasks queued so far; those they queue wait for the next call. */
    public void m_18699_() {
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
    }

    public Scoreboard m_129896_() { return scoreboard; }
}
