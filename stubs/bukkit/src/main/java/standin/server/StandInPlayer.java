// Stand-in for a Minecraft server's player (org.bukkit.entity.Player, OfflinePlayer): name, UUID, op,
// permissions, location, and a record of the messages it received.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final List<String> received = new ArrayList<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private volatile boolean online, op;
    private long firstPlayed;
    private Location location;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    /** The offline-mode UUID of a name: the same name always gives the same UUID. */
    static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    /** The messages so far (raw JSON lines as sent); the record is then cleared. */
    public synchronized List<String> takeReceived() {
        List<String> out = new ArrayList<>(received);
        received.clear();
        return out;
    }

    public void setFirstPlayed(long millis) {
        this.firstPlayed = millis;
    }

    /** An explicit permission; nodes without one follow plugin.yml's defaults and op. */
    public synchronized void addPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    @Override
    public synchronized boolean hasPermission(String node) {
        Boolean v = permissions.get(node.toLowerCase());
        return v != null ? v : server.permissionDefault(node, op);
    }

    @Override
    public void sendMessage(String message) {
        if (!online) {
            return;
        }
        synchronized (this) {
            received.add(message);
        }
        server.echo("<" + name + "> " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages) {
            sendMessage(m);
        }
    }

    @Override
    public void sendRawMessage(String json) {
        sendMessage(json);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    @Override
    public World getWorld() {
        return location == null ? null : location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> out = new ArrayList<>();
        for (StandInPlayer p : server.getOnlinePlayers()) {
            Location l = p.location;
            if (p != this && l != null && location != null && l.getWorld() == location.getWorld()
                    && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInPlayer && ((StandInPlayer) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
