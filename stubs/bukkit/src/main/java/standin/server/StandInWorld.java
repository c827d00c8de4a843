// Stand-in for a Minecraft server's world (org.bukkit.World): a name and a spawn point.
package standin.server;

import org.bukkit.Location;
import org.bukkit.World;

public class StandInWorld implements World {
    private final String name;
    private final Location spawn;

    StandInWorld(String name) {
        this.name = name;
        // Spawn fixed at (0, 64, 0).
        this.spawn = new Location(this, 0, 64, 0);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getSpawnLocation() {
        return spawn.clone();
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
