// Stand-in for the Bukkit API (org.bukkit.Material): the materials the plug-in names, with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), WOOL(35),
    DIAMOND_ORE(56), REDSTONE_ORE(73), GLOWING_REDSTONE_ORE(74), EMERALD_ORE(129), QUARTZ_ORE(153),
    MONSTER_EGG(383), SKULL_ITEM(397), ENCHANTED_BOOK(403);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    @Deprecated
    public int getId() {
        return id;
    }
}
