// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);
    double m_188500_();

    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public double m_188500_() { return random.nextDouble(); }
        };
    }
}
