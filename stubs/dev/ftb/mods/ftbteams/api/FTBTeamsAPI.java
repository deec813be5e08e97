// Stand-in for FTB Teams' API, not the real one: team memberships that the host sets.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FTBTeamsAPI {
    private static final Map<UUID, String> TEAMS = new HashMap<>();

    /** Host side: puts a player in a team. */
    public static void setTeam(UUID player, String team) { TEAMS.put(player, team); }

    public static boolean arePlayersInSameTeam(UUID player1, UUID player2) {
        return TEAMS.containsKey(player1) && TEAMS.get(player1).equals(TEAMS.get(player2));
    }
}
