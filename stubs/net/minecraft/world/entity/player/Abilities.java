// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode. */
    public boolean instabuild;
}
