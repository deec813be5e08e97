// Stand-in for the game's class, not the real Minecraft one: a plain marker.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType();

    public static RenderType m_110466_() { return TRANSLUCENT; }
}
