// Stand-in for the game's enum, not the real Minecraft one.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WATER(8.0F);

    private final float malus;

    BlockPathTypes(float malus) { this.malus = malus; }

    public float m_77124_() { return malus; }
}
