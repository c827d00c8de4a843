// Stand-in for GeneralLib's FakePlugin: the version-specific (NMS) world and particle code, which only reports what it is asked.
package org.generallib.main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.generallib.nms.world.BlockFilter;

public final class FakePlugin {
    public static final WorldManager nmsWorldManager = new WorldManager();
    public static final ParticleSender nmsParticleSender = new ParticleSender();

    private FakePlugin() {
    }

    public static class WorldManager {
        /** No chunk generator here: logs the request and the block kinds the filter would restore; changes nothing. */
        public void regenerateChunk(World world, int chunkX, int chunkZ, BlockFilter filter) {
            List<Material> allowed = new ArrayList<>();
            for (Material mat : Material.values()) {
                if (filter.allow(mat.getId(), (byte) 0)) {
                    allowed.add(mat);
                }
            }
            Bukkit.getLogger().info("[GeneralLib] regenerateChunk " + world.getName() + " (" + chunkX + ", " + chunkZ
                    + "): filter allows " + allowed + "; no chunk generator here, nothing changed");
        }
    }

    public static class ParticleSender {
        /** No client connection here: logs the packet at FINE level (masstp asks for thousands a second). */
        public void sendPlayerOutParticle(Player[] players, int particle, boolean longDistance, double x, double y,
                double z, float offsetX, float offsetY, float offsetZ, float speed, int count) {
            Bukkit.getLogger().log(Level.FINE, () -> "[GeneralLib] particle " + particle + " at (" + x + ", " + y + ", "
                    + z + ") offset (" + offsetX + ", " + offsetY + ", " + offsetZ + ") speed " + speed + " count "
                    + count + " to " + players.length + " player(s)");
        }
    }
}
