// Stand-in for a Minecraft server's scheduler (org.bukkit.scheduler.BukkitScheduler): tasks run by tick(n).
package standin.server;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final PriorityQueue<Task> queue =
            new PriorityQueue<>(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
    private long currentTick;
    private int nextId = 1;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    private synchronized Task schedule(Plugin plugin, Runnable run, long delay, long period) {
        if (!plugin.isEnabled()) {
            // A disabled plug-in gets IllegalStateException here, while Bukkit throws
            // IllegalPluginAccessException with this message.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task t = new Task(nextId++, plugin, run, period);
        t.due = currentTick + Math.max(1, delay);
        queue.add(t);
        return t;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Every period below 1 becomes a repeat on each tick here; Bukkit turns a period of 0 into
        // 1 but makes a negative period a single run.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        queue.forEach(t -> t.cancelled |= t.owner == plugin);
    }

    /** Runs n ticks: each tick runs the tasks due by then, in order of due tick and scheduling. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            long now;
            synchronized (this) {
                now = ++currentTick;
            }
            while (true) {
                Task t;
                synchronized (this) {
                    t = queue.peek();
                    if (t == null || t.due > now) {
                        break;
                    }
                    queue.poll();
                }
                if (t.cancelled) {
                    continue;
                }
                try {
                    t.run.run();
                } catch (Throwable e) {
                    server.log(Level.WARNING, "Task #" + t.id + " for " + t.owner + " generated an exception", e);
                }
                if (t.period > 0 && !t.cancelled) {
                    synchronized (this) {
                        t.due = now + t.period;
                        queue.add(t);
                    }
                }
            }
        }
    }

    private static class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable run;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable run, long period) {
            this.id = id;
            this.owner = owner;
            this.run = run;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
