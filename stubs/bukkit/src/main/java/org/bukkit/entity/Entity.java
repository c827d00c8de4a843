// Stand-in for the Bukkit API (org.bukkit.entity.Entity): position, teleport and nearby entities.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    /** Entities in the same world within the given half-sizes of a box around this one. */
    List<Entity> getNearbyEntities(double x, double y, double z);
}
