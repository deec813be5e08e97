// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11852_ = new SoundEvent();
    public static final SoundEvent f_11887_ = new SoundEvent();
    public static final SoundEvent f_11983_ = new SoundEvent();
}
