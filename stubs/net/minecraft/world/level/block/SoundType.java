// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType();
}
