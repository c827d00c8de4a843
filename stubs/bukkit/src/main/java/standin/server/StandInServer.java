// Stand-in for a Minecraft server (org.bukkit.Server, PluginManager): loads and runs plug-ins, players,
// worlds, commands, events and ticks; the control API the console and the tests drive.
package standin.server;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private volatile Consumer<String> echo = System.out::println;
    private final StandInConsole console = new StandInConsole(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInServices services = new StandInServices();
    private final Map<String, World> worlds = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, StandInPlayer> known = new LinkedHashMap<>();
    private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Plugin> enabledOrder = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new ConcurrentHashMap<>();
    private final List<RegisteredHandler> handlers = new CopyOnWriteArrayList<>();

    /** Becomes Bukkit's server; folder holds plugins/&lt;name&gt; data folders. */
    public StandInServer(File folder) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                log(r.getLevel(), new SimpleFormatter().formatMessage(r), r.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        createWorld("world");
        createWorld("world_nether");
        Bukkit.setServer(this);
    }

    /**
     * Every log line ("[INFO] text"), player message ("&lt;Name&gt; text") and console message ("&lt;CONSOLE&gt; text")
     * goes to the echo; it is System.out::println until set (null sets it back).
     */
    public void setEcho(Consumer<String> out) {
        this.echo = out == null ? System.out::println : out;
    }

    synchronized void echo(String line) {
        echo.accept(line);
    }

    /** Sends "[LEVEL] text" to the echo; a throwable's stack trace goes to stderr. */
    void log(Level level, String message, Throwable thrown) {
        echo("[" + level.getName() + "] " + message + (thrown == null ? "" : " (" + thrown + ")"));
        if (thrown != null) {
            thrown.printStackTrace();
        }
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, n -> new StandInWorld(n));
    }

    // ---- plug-ins

    /** Loads a plug-in jar or classes folder by its plugin.yml (not enabled yet). */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jarOrClassesDir) throws Exception {
        PluginClassLoader loader = new PluginClassLoader(jarOrClassesDir, StandInServer.class.getClassLoader());
        URL url = loader.findResource("plugin.yml");
        if (url == null) {
            throw new IllegalArgumentException("No plugin.yml in " + jarOrClassesDir);
        }
        Map<String, Object> yml;
        try (InputStream in = url.openStream()) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile desc = new PluginDescriptionFile(yml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, desc, new File(folder, "plugins/" + desc.getName()));
        desc.getCommands().forEach((name, info) -> registerCommand(plugin, name, info));
        Object perms = yml.get("permissions");
        if (perms instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) perms).entrySet()) {
                Object def = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
                if (def != null) {
                    permissionDefaults.put(String.valueOf(e.getKey()).toLowerCase(), String.valueOf(def).toLowerCase());
                }
            }
        }
        synchronized (plugins) {
            plugins.put(desc.getName(), plugin);
        }
        log(Level.INFO, "Loaded " + desc.getFullName(), null);
        return plugin;
    }

    /** Adds a plug-in made in code, with the given commands routed to its onCommand, and enables it. */
    public JavaPlugin addPlugin(JavaPlugin plugin, String name, String version, String... commandNames) {
        plugin.init(this, new PluginDescriptionFile(name, version, plugin.getClass().getName()),
                new File(folder, "plugins/" + name));
        for (String c : commandNames) {
            registerCommand(plugin, c, Collections.emptyMap());
        }
        synchronized (plugins) {
            plugins.put(name, plugin);
        }
        enablePlugin(plugin);
        return plugin;
    }

    private void registerCommand(Plugin plugin, String name, Map<String, Object> info) {
        PluginCommand cmd = new PluginCommand(name, plugin);
        Object aliases = info.get("aliases");
        List<String> list = new ArrayList<>();
        if (aliases instanceof List) {
            ((List<?>) aliases).forEach(a -> list.add(String.valueOf(a)));
        } else if (aliases != null) {
            list.add(String.valueOf(aliases));
        }
        cmd.setAliases(list);
        if (info.get("usage") != null) {
            cmd.setUsage(String.valueOf(info.get("usage")));
        }
        synchronized (commands) {
            // Only the bare name and its aliases are registered; Bukkit also registers each
            // command under the plug-in's lower-cased name as a prefix, as in "name:command".
            commands.put(name.toLowerCase(), cmd);
            list.forEach(a -> commands.putIfAbsent(a.toLowerCase(), cmd));
        }
    }

    /** plugin.yml's default for a node (true, false, op, not op); an undeclared node is for ops. */
    boolean permissionDefault(String node, boolean op) {
        String def = permissionDefaults.getOrDefault(node.toLowerCase(), "op");
        switch (def) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
            case "notop":
            case "!op":
                return !op;
            default:
                return op;
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        synchronized (plugins) {
            return plugins.get(name);
        }
    }

    @Override
    public Plugin[] getPlugins() {
        synchronized (plugins) {
            return plugins.values().toArray(new Plugin[0]);
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin p = getPlugin(name);
        return p != null && p.isEnabled();
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && getPlugin(plugin.getName()) == plugin && plugin.isEnabled();
    }

    /** isEnabled() is true from the start of onEnable; an exception in it is logged. */
    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        synchronized (enabledOrder) {
            enabledOrder.remove(plugin);
            enabledOrder.add(plugin);
        }
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), e);
        }
    }

    /** Runs onDisable if enabled, then drops the plug-in's listeners, tasks and services. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), e);
            }
        }
        handlers.removeIf(h -> h.plugin == plugin);
        scheduler.cancelTasks(plugin);
        services.unregisterAll(plugin);
        synchronized (enabledOrder) {
            enabledOrder.remove(plugin);
        }
    }

    /** Disables all plug-ins in reverse order of enabling. */
    public void shutdown() {
        List<Plugin> list;
        synchronized (enabledOrder) {
            list = new ArrayList<>(enabledOrder);
        }
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    // ---- events

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // A disabled plug-in gets IllegalStateException here, while Bukkit throws
            // IllegalPluginAccessException with this message.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        List<Method> sorted = new ArrayList<>(methods);
        sorted.sort(Comparator.comparing(Method::toString));
        for (Method m : sorted) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                continue;
            }
            m.setAccessible(true);
            handlers.add(new RegisteredHandler(listener, plugin, m, h));
        }
    }

    /** Calls each handler whose event type fits, LOWEST to MONITOR; a handler's exception is logged. */
    @Override
    public void callEvent(Event event) {
        // Events run on the calling thread with no thread check; Bukkit throws
        // IllegalStateException when an asynchronous event is fired from the primary server
        // thread.
        List<RegisteredHandler> list = new ArrayList<>();
        for (RegisteredHandler h : handlers) {
            if (h.method.getParameterTypes()[0].isInstance(event)) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparing(h -> h.annotation.priority()));
        for (RegisteredHandler h : list) {
            if (!h.plugin.isEnabled() || h.annotation.ignoreCancelled() && event instanceof Cancellable
                    && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + h.plugin.getDescription().getFullName(), cause);
            }
        }
    }

    private static class RegisteredHandler {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventHandler annotation;

        RegisteredHandler(Listener listener, Plugin plugin, Method method, EventHandler annotation) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.annotation = annotation;
        }
    }

    // ---- players

    /** A new or returning player comes online at the spawn of "world"; fires PlayerJoinEvent. */
    public StandInPlayer join(String name) {
        StandInPlayer p;
        synchronized (known) {
            p = known.computeIfAbsent(name.toLowerCase(), n -> new StandInPlayer(this, name, StandInPlayer.uuidOf(name)));
        }
        if (p.isOnline()) {
            return p;
        }
        if (p.getFirstPlayed() == 0) {
            p.setFirstPlayed(System.currentTimeMillis());
        }
        p.teleport(getWorld("world").getSpawnLocation());
        p.setOnline(true);
        online.add(p);
        PlayerJoinEvent e = new PlayerJoinEvent(p, ChatColor.YELLOW + p.getName() + " joined the game");
        callEvent(e);
        if (e.getJoinMessage() != null) {
            log(Level.INFO, ChatColor.stripColor(e.getJoinMessage()), null);
        }
        return p;
    }

    /** Fires PlayerQuitEvent; the player goes offline and stays known. */
    public void quit(StandInPlayer p) {
        if (!p.isOnline()) {
            return;
        }
        PlayerQuitEvent e = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
        callEvent(e);
        if (e.getQuitMessage() != null) {
            log(Level.INFO, ChatColor.stripColor(e.getQuitMessage()), null);
        }
        online.remove(p);
        p.setOnline(false);
    }

    /** Fires PlayerRespawnEvent (at the spawn of "world") and moves the player to its location. */
    public void respawn(StandInPlayer p) {
        PlayerRespawnEvent e = new PlayerRespawnEvent(p, getWorld("world").getSpawnLocation());
        callEvent(e);
        p.teleport(e.getRespawnLocation() != null ? e.getRespawnLocation() : getWorld("world").getSpawnLocation());
    }

    /** "/..." runs a command; else an AsyncPlayerChatEvent, then unless cancelled its format goes to the recipients and the console. */
    public void chat(StandInPlayer p, String line) {
        if (line.startsWith("/")) {
            dispatchCommand(p, line.substring(1));
            return;
        }
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, line, new LinkedHashSet<Player>(online));
        callEvent(e);
        if (e.isCancelled()) {
            return;
        }
        String text = String.format(e.getFormat(), p.getDisplayName(), e.getMessage());
        for (Player r : e.getRecipients()) {
            r.sendMessage(text);
        }
        console.sendMessage(text);
    }

    /** Finds the command by name or alias and runs it; unknown: "Unknown command." to the sender. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        PluginCommand cmd;
        synchronized (commands) {
            cmd = commands.get(parts[0].toLowerCase());
        }
        if (cmd == null) {
            // Bukkit's default reply to an unknown command also tells the sender to type "/help";
            // this stub sends only "Unknown command."
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            cmd.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            // A failing command is logged and the sender is told here; Bukkit's command map wraps
            // the error in a CommandException and throws it to the caller of dispatchCommand.
            log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin "
                    + cmd.getPlugin().getDescription().getFullName(), e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** Runs n ticks of the scheduler. */
    public void tick(int n) {
        scheduler.tick(n);
    }

    @Override
    public List<StandInPlayer> getOnlinePlayers() {
        // Returns a copy made at the time of the call; Bukkit returns a read-only view that
        // follows players joining and leaving.
        return new ArrayList<>(online);
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only a full name, ignoring case, matches here; Bukkit's getPlayer also falls back to an
        // online player whose name starts with the given text.
        for (StandInPlayer p : online) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public StandInPlayer getPlayer(UUID id) {
        for (StandInPlayer p : online) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A known player, or a fresh offline one with that name. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        synchronized (known) {
            StandInPlayer p = known.get(name.toLowerCase());
            return p != null ? p : new StandInPlayer(this, name, StandInPlayer.uuidOf(name));
        }
    }

    /** A known player, or a fresh offline one without a name. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        synchronized (known) {
            for (StandInPlayer p : known.values()) {
                if (p.getUniqueId().equals(id)) {
                    return p;
                }
            }
        }
        return new StandInPlayer(this, null, id);
    }

    // ---- the rest of Server

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public World getWorld(String name) {
        // The lookup is case-sensitive here; Bukkit lower-cases the world name before looking it
        // up.
        return worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        synchronized (worlds) {
            return new ArrayList<>(worlds.values());
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return services;
    }

    @Override
    public StandInConsole getConsoleSender() {
        return console;
    }
}
