// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;

public class PlayerTeam {
    private final Collection<String> players = new LinkedHashSet<>();

    public Collection<String> m_6809_() { return players; }
}
