/*
 * Turns experience gained through the EnhancedMinecraft event into guild experience. isEnabled
 * reports whether that plugin is both loaded and enabled. On each gain event, onExpUp looks up the
 * player's member session and skips players with no guild group. For the rest, it evaluates the
 * configured equation with the gained amount substituted in and credits the result to the member's
 * guild through GuildManager.
 */
package org.braravel.api;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.enhancedminecraft.manager.event.EMCExperienceGainEvent;
import org.generallib.math.expression.ParsableCalculator;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;
import org.braravel.manager.GuildManager;

public class EMCAPISupport implements Listener{
	private static final String NAME = "EnhancedMinecraft";

	// If API Hook-ing needed.
	public boolean isEnabled(){
		Plugin target = Bukkit.getPluginManager().getPlugin(NAME);
		if(target != null && target.isEnabled()) return true;
		return false;
	}
	
	/**
	 * One static calculator is shared by every instance and every event.
	 */
	private static final ParsableCalculator calc = new ParsableCalculator();
	
	@EventHandler
	public void onExpUp(EMCExperienceGainEvent e) {
		GuildManager manager = BraraVel.getGuildManager();
		Member member = BraraVel.getMemberManager().getSession(e.getPlayer());
		if(member.getGroup() == null) return;
		Guild guild = member.getGroup().getGuild();
		// Every [rpgExp] token is replaced by the gain as text; with equation [rpgExp]/2 and a
		// gain printing as 40, the parsed text is 40/2, giving 20.
		double expGain = calc.parse(BraraVel.config.guildLevelExpEquation.replaceAll("\\[rpgExp\\]", String.valueOf(e.getExpGain())));
		manager.giveExp(guild, expGain);
	}
}
