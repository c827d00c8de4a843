package org.braravel.costants.loc;

/**
 * A block position kept by world name, so it can be stored without a loaded world.
 */
public class SimpleLocation {
    /**
     * Only the name is kept; turning it back into a location needs a loaded world of that name.
     */
    private final String world;
    /**
     * Whole block coordinates, set once and never changed.
     */
    private final int x, y, z;

    public SimpleLocation(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
