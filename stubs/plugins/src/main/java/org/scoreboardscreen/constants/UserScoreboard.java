// Stand-in for ScoreboardScreen's org.scoreboardscreen.constants.UserScoreboard: a player's teams and their prefixes.
package org.scoreboardscreen.constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserScoreboard {
    private final Map<String, List<String>> teamLists = new TreeMap<>();
    private final Map<String, String> prefixes = new TreeMap<>();

    /** The team's members: a live list, read whenever the board is shown. */
    public void setTeamList(String team, List<String> members) {
        teamLists.put(team, members);
    }

    public void setPrefix(String team, String prefix) {
        prefixes.put(team, prefix);
    }

    /** "team <name>: prefix <prefix>" for each team, by name. */
    public List<String> describe() {
        Map<String, String> teams = new TreeMap<>(prefixes);
        teamLists.keySet().forEach(t -> teams.putIfAbsent(t, ""));
        List<String> lines = new ArrayList<>();
        teams.forEach((team, prefix) -> lines.add("team " + team + ": prefix " + prefix));
        return lines;
    }
}
