// The stand-in server's console: the program's start. Loads the plug-in and reads control lines from stdin.
package standin.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.enhancedminecraft.manager.event.EMCExperienceGainEvent;
import org.rpgsurvival.api.RPGSurvivalAPI;
import standin.plugins.Frames;
import standin.plugins.MemoryEconomy;
import standin.plugins.Scoreboards;
import standin.plugins.StandInPlugins;
import standin.server.StandInPlayer;
import standin.server.StandInServer;

public final class Console {
    static final String HELP = String.join("\n",
            "Lines:",
            "  join <player> | quit <player> | <player>: <text>   (text starting with / is a command, else chat)",
            "  console <command line> | respawn <player> | tp <player> <world> <x> <y> <z> | op <player>",
            "  money <player> <amount> | stat <player> <stat> <value> | played <player> <hours> (first played that long ago)",
            "  click <player> <slot> [left|right|shift-left|shift-right] | frame <player>",
            "  exp <player> <amount> | wait <ticks> | scoreboard <player> | stop",
            "  (blank lines and lines starting with # are skipped; end of input = stop)");

    private final StandInServer server;

    private Console(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: Console <plugin jar or classes dir> [--dir <server folder>] [--without Name,Name]");
            System.exit(2);
        }
        File dir = new File("server");
        List<String> plugins = new ArrayList<>(StandInPlugins.ALL);
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--dir")) {
                dir = new File(args[i + 1]);
            } else if (args[i].equals("--without")) {
                for (String name : args[i + 1].split(",")) {
                    if (!plugins.remove(name.trim())) {
                        System.out.println("Unknown stand-in plug-in: " + name);
                    }
                }
            } else {
                System.out.println("Unknown option: " + args[i]);
            }
        }
        new File(dir, "plugins").mkdirs();
        StandInServer server = new StandInServer(dir);
        server.setEcho(System.out::println);
        StandInPlugins.register(server, plugins);
        JavaPlugin plugin = server.loadPlugin(new File(args[0]));
        server.enablePlugin(plugin);

        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("stop")) {
                break;
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                console.run(line);
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println("Error: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        server.shutdown();
        System.out.flush();
        System.exit(0);
    }

    private void run(String line) {
        int colon = line.indexOf(": ");
        if (colon > 0 && line.substring(0, colon).indexOf(' ') < 0) {
            StandInPlayer p = player(line.substring(0, colon));
            List<String> before = Frames.describe(p);
            server.chat(p, line.substring(colon + 2));
            if (!Frames.describe(p).equals(before)) {
                printFrame(p);
            }
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0] + "/" + a.length) {
            case "join/2" -> server.join(a[1]);
            case "quit/2" -> server.quit(player(a[1]));
            case "respawn/2" -> {
                server.respawn(player(a[1]));
                where(player(a[1]));
            }
            case "op/2" -> {
                player(a[1]).setOp(true);
                System.out.println(a[1] + " is op");
            }
            case "tp/6" -> {
                World w = server.getWorld(a[2]);
                if (w == null) {
                    throw new IllegalArgumentException("no world " + a[2]);
                }
                player(a[1]).teleport(new Location(w, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5])));
                where(player(a[1]));
            }
            case "money/3" -> {
                RegisteredServiceProvider<Economy> rsp = server.getServicesManager().getRegistration(Economy.class);
                if (rsp == null) {
                    throw new IllegalStateException("no economy (Vault left out)");
                }
                ((MemoryEconomy) rsp.getProvider()).setBalance(player(a[1]), Double.parseDouble(a[2]));
                System.out.println(a[1] + " has " + rsp.getProvider().getBalance(player(a[1])));
            }
            case "stat/4" -> {
                RPGSurvivalAPI.setStat(player(a[1]), a[2], Integer.parseInt(a[3]));
                System.out.println(a[1] + " " + a[2] + " = " + a[3]);
            }
            case "played/3" -> {
                player(a[1]).setFirstPlayed(System.currentTimeMillis() - (long) (Double.parseDouble(a[2]) * 3600000));
                System.out.println(a[1] + " first played " + a[2] + " hours ago");
            }
            case "click/3", "click/4" -> {
                StandInPlayer p = player(a[1]);
                String kind = a.length > 3 ? a[3] : "left";
                if (!List.of("left", "right", "shift-left", "shift-right").contains(kind)) {
                    throw new IllegalArgumentException("click kind is left, right, shift-left or shift-right");
                }
                if (!Frames.click(p, Integer.parseInt(a[2]), kind)) {
                    System.out.println("Nothing to click");
                }
                printFrame(p);
            }
            case "frame/2" -> printFrame(player(a[1]));
            case "exp/3" -> server.getPluginManager().callEvent(new EMCExperienceGainEvent(player(a[1]), Double.parseDouble(a[2])));
            case "wait/2" -> server.tick(Integer.parseInt(a[1]));
            case "scoreboard/2" -> {
                List<String> lines = Scoreboards.describe(player(a[1]));
                if (lines.isEmpty()) {
                    System.out.println("(no scoreboard prefixes)");
                }
                lines.forEach(System.out::println);
            }
            default -> {
                if (a[0].equals("console") && a.length > 1) {
                    server.dispatchCommand(server.getConsoleSender(), line.substring(7).trim().replaceFirst("^/", ""));
                } else {
                    System.out.println("Unknown line: " + line + "\n" + HELP);
                }
            }
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer p = server.getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online (join " + name + " first)");
        }
        return p;
    }

    private void where(StandInPlayer p) {
        Location l = p.getLocation();
        System.out.println(p.getName() + " is at " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
    }

    private void printFrame(StandInPlayer p) {
        List<String> lines = Frames.describe(p);
        if (lines.isEmpty()) {
            System.out.println("(" + p.getName() + " has no frame open)");
        }
        for (String l : lines) {
            System.out.println("[frame " + p.getName() + "] " + l);
        }
    }
}
