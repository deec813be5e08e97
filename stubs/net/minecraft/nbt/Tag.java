// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
