// Stand-in for GeneralLib's DatabaseTransferTask: copies every key from one Database to another.
package org.generallib.database.tasks;

import java.util.List;

import org.bukkit.plugin.Plugin;
import org.generallib.database.Database;

public class DatabaseTransferTask implements Runnable {
    private final Plugin plugin;
    private final List<TransferPair> pairs;

    public DatabaseTransferTask(Plugin plugin, List<TransferPair> pairs) {
        this.plugin = plugin;
        this.pairs = pairs;
    }

    @Override
    public void run() {
        plugin.getLogger().info("Database transfer started: " + pairs.size() + " pair(s).");
        int total = 0;
        for (TransferPair<?> pair : pairs) {
            total += copy(pair);
        }
        plugin.getLogger().info("Database transfer done: " + total + " key(s) copied.");
    }

    private <T> int copy(TransferPair<T> pair) {
        int n = 0;
        for (String key : pair.from.getKeys()) {
            T value = pair.from.load(key, null);
            if (value != null) {
                pair.to.save(key, value);
                n++;
            }
        }
        plugin.getLogger().info("Copied " + n + " key(s) from " + pair.from.getClass().getSimpleName() + " to "
                + pair.to.getClass().getSimpleName() + ".");
        return n;
    }

    public static class TransferPair<T> {
        private final Database<T> from, to;

        public TransferPair(Database<T> from, Database<T> to) {
            this.from = from;
            this.to = to;
        }
    }
}
