// Stand-in for the SkillsLib plug-in: the command /sk that uses a registered skill (checks, cooldown, delay, perform).
package standin.plugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.skillslib.constants.Skill;
import org.skillslib.constants.SkillActive;
import org.skillslib.main.SkillsLibAPI;
import org.skillslib.manager.interfaces.SkillsProvider;

public class SkillsLibPlugin extends JavaPlugin {
    /** Server ticks (20 a second) between calls of tickDuringDelay: one call a second during the delay. */
    private static final long PERIOD = 20;
    /** Server tick at which "uuid skill" may be used again. */
    private final Map<String, Long> readyAt = new HashMap<>();
    /** Ticks since enable; cooldowns are measured in them. */
    private long now;

    @Override
    public void onEnable() {
        SkillsLibAPI.reset();
        readyAt.clear();
        now = 0;
        getServer().getScheduler().runTaskTimer(this, () -> now++, 1L, 1L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use skills.");
            return true;
        }
        if (args.length == 0) {
            listSkills(player);
            return true;
        }
        Skill skill = findSkill(args[0]);
        if (skill == null) {
            player.sendMessage("There is no skill " + args[0] + ". Type /sk to list the skills.");
            return true;
        }
        List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
        if (!skill.canUse(player)) {
            player.sendMessage("You can't use the skill " + skill.getSkillName() + ".");
            return true;
        }
        if (!skill.checkArgs(rest)) {
            player.sendMessage("Usage:");
            for (String line : skill.getUsage()) {
                player.sendMessage(line);
            }
            return true;
        }
        if (!(skill instanceof SkillActive active)) {
            skill.perform(player, rest);
            return true;
        }
        String key = player.getUniqueId() + " " + skill.getSkillName();
        long left = readyAt.getOrDefault(key, 0L) - now;
        if (left > 0) {
            player.sendMessage("The skill " + skill.getSkillName() + " is cooling down: " + (left + 19) / 20 + " s left.");
            return true;
        }
        readyAt.put(key, now + ticks(active.getDelay()) + ticks(active.getCooltime()));
        waitDelay(active, player, rest, 0);
        return true;
    }

    private static long ticks(long millis) {
        return (millis + 49) / 50;
    }

    /** Calls tickDuringDelay with the milliseconds left every PERIOD ticks, then performs. */
    private void waitDelay(SkillActive skill, Player player, List<String> args, long elapsedTicks) {
        if (!player.isOnline()) {
            return;
        }
        long left = skill.getDelay() - elapsedTicks * 50;
        if (left <= 0) {
            skill.perform(player, args);
            return;
        }
        skill.tickDuringDelay(player, left);
        getServer().getScheduler().runTaskLater(this, () -> waitDelay(skill, player, args, elapsedTicks + PERIOD), PERIOD);
    }

    private Skill findSkill(String name) {
        for (SkillsProvider provider : SkillsLibAPI.getSkillsProviders()) {
            Skill skill = provider.getProvider().isEnabled() ? provider.getSkill(name) : null;
            if (skill != null) {
                return skill;
            }
        }
        return null;
    }

    private void listSkills(Player player) {
        Map<String, Skill> skills = new TreeMap<>();
        for (SkillsProvider provider : SkillsLibAPI.getSkillsProviders()) {
            if (provider.getProvider().isEnabled()) {
                provider.getAllSkills().forEach(s -> skills.putIfAbsent(s.getSkillName(), s));
            }
        }
        player.sendMessage(skills.isEmpty() ? "No skills." : "Skills:");
        for (Skill s : skills.values()) {
            player.sendMessage("/sk " + s.getSkillName() + (s.getAliases().isEmpty() ? "" : " (" + String.join(", ", s.getAliases()) + ")"));
        }
    }
}
