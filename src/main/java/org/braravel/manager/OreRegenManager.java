/*
 * Regenerates a chunk of a world through the shared NMS world manager, passing a filter that
 * accepts only block IDs in a fixed ore set. That set holds the numeric IDs of every Material
 * whose enum name ends in "_ORE", built once when the class loads.
 */
package org.braravel.manager;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.generallib.main.FakePlugin;
import org.generallib.nms.world.BlockFilter;

public class OreRegenManager extends Manager {

    protected OreRegenManager(Plugin plugin) {
        super(plugin);
    }

    /**
     * Static and filled once from Material.values(). For example, IRON_ORE is included and
     * IRON_BLOCK is not.
     */
    private static Set<Integer> ores = new HashSet<Integer>() {
        {
            for (Material mat : Material.values()) {
                if (mat.name().endsWith("_ORE")) {
                    add(mat.getId());
                }
            }
        }
    };

    public void regenerateOres(World world, int chunkX, int chunkZ) {
        FakePlugin.nmsWorldManager.regenerateChunk(world, chunkX, chunkZ, new BlockFilter() {
            @Override
            public boolean allow(int blockID, byte data) {
                // The block data byte is ignored; only the block ID decides.
                return ores.contains(blockID);
            }
        });

    }

    @Override
    public void onDisable() {

    }

}
