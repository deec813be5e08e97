// Stand-in for the game's class, not the real Minecraft one.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByMember = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        PlayerTeam team = new PlayerTeam();
        teams.put(name, team);
        return team;
    }

    /** A member is in one team at a time. */
    public boolean m_6546_(String member, PlayerTeam team) {
        PlayerTeam old = teamsByMember.put(member, team);
        if (old != null) old.m_6809_().remove(member);
        return team.m_6809_().add(member);
    }
}
