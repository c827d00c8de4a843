/*
 * Draws guild teams and bracketed guild-initial prefixes on a player's ScoreboardScreen board. The
 * constructor binds the UserManager from the ScoreboardScreen plugin. resetScoreBoardTeamInfo
 * registers a team list for every guild and sets prefixes. updateTeamPreSuffixes only rewrites the
 * prefixes. The prefix colour depends on the viewer: green brackets for the viewer's own guild,
 * and red for other guilds or when the viewer has no guild.
 */
package org.braravel.api;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.scoreboardscreen.constants.UserScoreboard;
import org.scoreboardscreen.main.ScoreboardScreen;
import org.scoreboardscreen.manager.UserManager;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;

public class ScoreboardScreenAPISupport {
	private final UserManager manager;
	/**
	 * Throws a RuntimeException unless ScoreboardScreen is enabled, so only construct this after
	 * that check; the manager is final and is set only on the success path.
	 */
	public ScoreboardScreenAPISupport() {
		if(Bukkit.getPluginManager().isPluginEnabled("ScoreboardScreen")){
			ScoreboardScreen ss = (ScoreboardScreen) Bukkit.getPluginManager().getPlugin("ScoreboardScreen");
			manager = ss.getManager(UserManager.class);
			return;
		}
		throw new RuntimeException("No scoreboardScreen found");
	}
	
	public void resetScoreBoardTeamInfo(Member member){
		if(!BraraVel.isScoreboardScreenEnabled()) return;
		// The member's holder is created lazily here, before the board lookup, so it exists even
		// when the player has no board.
		if(member.getScbInfoHolder() == null) member.setScbInfoHolder(member.new ScoreboardInfoHolder());	
		UserScoreboard board = manager.getUser(member.getPlayer());
		// A player without a board gets no changes; this is not an error.
		if(board == null) return;
		
		// for each guild
		for(Guild guild : BraraVel.getGuildManager().getAllGuilds()){
			// Team lists are keyed by guild name, and setPrefix uses the same key, so prefixes
			// attach to these teams.
			board.setTeamList(guild.getGuildName(), guild.getTeamInfoProvider());
			
			// if not in guild
			if(member.getGroup() == null) {
				// The guild initial stays white inside the coloured brackets, for example red [
				// then the initial AB in white, then red ].
				board.setPrefix(guild.getGuildName(), ChatColor.RED    + "[" + ChatColor.WHITE + guild.getGuildInitial() + ChatColor.RED    + "]");
			} else {
			// if member is in guild
				// same guild
				if(guild.equals(member.getGroup().getGuild())){
					board.setPrefix(guild.getGuildName(), ChatColor.GREEN  + "[" + ChatColor.WHITE + guild.getGuildInitial() + ChatColor.GREEN  + "]");
				// different guild 
				} else {
					board.setPrefix(guild.getGuildName(), ChatColor.RED    + "[" + ChatColor.WHITE + guild.getGuildInitial() + ChatColor.RED    + "]");
				}
			}
		}
	}
	
	public void updateTeamPreSuffixes(Member member){
		if(!BraraVel.isScoreboardScreenEnabled()) return;		
		// Unlike the reset, this does not create the info holder or register team lists; it only
		// recolours existing prefixes.
		UserScoreboard board = manager.getUser(member.getPlayer());
		if(board == null) return;
		for(Guild guild : BraraVel.getGuildManager().getAllGuilds()){
			// if not in guild
			if(member.getGroup() == null) {
				board.setPrefix(guild.getGuildName(), ChatColor.RED    + "[" + ChatColor.WHITE + guild.getGuildInitial() + ChatColor.RED    + "]");
			} else {
			// if member is in guild
				// same guild
				if(guild.equals(member.getGroup().getGuild())){
					board.setPrefix(guild.getGuildName(), ChatColor.GREEN  + "[" + ChatColor.WHITE + guild.getGuildInitial() + ChatColor.GREEN  + "]");
				// different guild 
				} else {
					board.setPrefix(guild.getGuildName(), ChatColor.RED    + "[" + ChatColor.WHITE + guild.getGuildInitial() + ChatColor.RED    + "]");
				}
			}
		}
	}
}
