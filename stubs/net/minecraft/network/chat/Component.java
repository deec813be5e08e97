// Stand-in for the game's interface, not the real Minecraft one.
package net.minecraft.network.chat;

public interface Component {
    /** The text with translatable keys resolved through assets/<namespace>/lang/en_us.json. */
    String getString();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
