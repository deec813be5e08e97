// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    public static class Properties {
        public static Properties m_284310_() { return new Properties(); }

        /**
         * Settings here are ignored, unlike the game's.
         */
        public Properties m_60978_(float strength) { return this; }
        public Properties m_60918_(SoundType sound) { return this; }
        public Properties m_60999_() { return this; }
        public Properties m_60955_() { return this; }
    }
}
