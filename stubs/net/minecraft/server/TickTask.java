// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) { this.runnable = runnable; }

    @Override
    public void run() { runnable.run(); }
}
