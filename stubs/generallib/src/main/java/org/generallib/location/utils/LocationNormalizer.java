// Stand-in for GeneralLib's LocationNormalizer: block-aligned locations and their short text.
package org.generallib.location.utils;

import org.bukkit.Location;

public final class LocationNormalizer {
    private LocationNormalizer() {
    }

    /** A copy at the block's corner (whole x, y, z), keeping world, yaw and pitch. */
    public static Location normalizeLocation(Location loc) {
        return new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), loc.getYaw(),
                loc.getPitch());
    }

    /** "world (x, y, z)" in block coordinates, or "none" for null. */
    public static String toSimpleString(Location loc) {
        if (loc == null) {
            return "none";
        }
        String world = loc.getWorld() == null ? "?" : loc.getWorld().getName();
        return world + " (" + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + ")";
    }
}
