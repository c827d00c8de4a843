/*
 * Serves as the plugin entry point and a static hub for the rest of the code. onEnable builds the
 * config, language support and command executor in that order, and stops early if the language
 * file fails to load or the config turns the plugin off. Otherwise it probes optional companion
 * plugins, creates the five managers and registers each non-null module from Manager.getModules()
 * as an event listener. Results live in static fields, so the getters return null before onEnable
 * runs, and logDebug and the message helpers need config and lang set. onDisable hands shutdown to
 * each module in turn.
 */
package org.braravel.main;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.generallib.database.Database;
import org.generallib.serializetools.exceptions.FileSerializeException;
import org.braravel.api.EMCAPISupport;
import org.braravel.api.ScoreboardScreenAPISupport;
import org.braravel.costants.loc.SimpleLocation;
import org.braravel.costants.member.Member;
import org.braravel.database.serialize.SimpleLocationSerializer;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.manager.GuildChatManager;
import org.braravel.manager.GuildManager;
import org.braravel.manager.Manager;
import org.braravel.manager.MemberManager;
import org.braravel.manager.SkillManager;
import org.braravel.manager.TaxManager;

public class BraraVel extends JavaPlugin {
    
    private static String PLUGIN_NAME;
    
    static {
        // Runs once when the class is loaded, so the SimpleLocation adapter is registered with
        // Database before onEnable runs or any manager can store or read a location.
        Database.registerTypeAdapter(SimpleLocation.class,new SimpleLocationSerializer());
    }
    
    /**
     * Set near the start of onEnable; getInstance returns null until then.
     */
    private static BraraVel instance;
    
    /**
     * Public and mutable; a fresh BraraVelConfig replaces it on each onEnable, and building it
     * reads and rewrites config.yml.
     */
    public static BraraVelConfig config;
    
    private static LanguageSupport lang;
    
    private static CommandExecutor cmdExe;
    
    private static Economy econ;
    
    /**
     * Each flag starts false; onEnable sets the Vault flag from its three checks and each other
     * flag only when the matching plugin is present and enabled.
     */
    private static boolean isChatLibEnabled= false,isUserInterfaceLibEnabled= false,isSkillsLibEnabled= false,isVaultEnabled= false,isRPGSurvivalEnabled= false,isVillageEnabled= false,isScoreboardScreenEnabled= false;
    
    /**
     * Created only when the scoreboard plugin is found, so getSsAPI returns null otherwise; check
     * isScoreboardScreenEnabled first.
     */
    private static ScoreboardScreenAPISupport ssAPI;
    
    private static GuildManager guildManager;
    private static MemberManager memberManager;
    private static GuildChatManager guildChatManager;
    private static SkillManager skillManager;
    private static TaxManager taxManager;
    
    @Override
    public boolean onCommand(CommandSender sender,Command command,String label,String[] args){
        // Every command goes to the shared CommandExecutor and true is always returned, so Bukkit
        // never prints the usage text from the plugin descriptor; any usage feedback has to come
        // from the executor.
        cmdExe.onCommand(sender,command,label,args);
        return true;
    }
    
    @Override
    public void onDisable(){
        for(Manager manager:Manager.getModules()){
            // Each module's onDisable runs inside its own try, so a module that throws prints its
            // stack trace and the remaining modules still shut down.
            try {
                manager.onDisable();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    
    @Override
    public void onEnable(){
        // Set first because logInfo and logDebug put this name in front of every line.
        PLUGIN_NAME= getDescription().getFullName();
        instance= this;
        // Must come before LanguageSupport, which is built from config.lang.
        config= new BraraVelConfig(this);
        
        try {
            // A language file that cannot be deserialized disables the plugin at once, before the
            // command executor or any manager exists.
            lang= new LanguageSupport(this,config.lang);
        } catch(FileSerializeException e){
            e.printStackTrace();
            setEnabled(false);
            return;
        }
        
        // Built before the enable check, so getCmdExe is non-null even when the plugin then
        // switches itself off.
        cmdExe= new CommandExecutor(this);
        
        //Enable check
        if(!config.isPluginEnabled){
            // The log lines after setEnabled(false) still print, because lang is already loaded
            // and logging goes through the server logger, not through this plugin's state.
            setEnabled(false);
            logInfo("["+PLUGIN_NAME+"] "+lang.parseFirstString(Languages.Plugin_NotEnabled));
            logInfo(lang.parseFirstString(Languages.Plugin_SetEnableToTrue));
            logInfo(lang.parseFirstString(Languages.Plugin_WillBeDisabled));
            return;
        }
        
        PluginManager pm= getServer().getPluginManager();
        
        // Vault support needs three things: the Vault plugin itself, a registered Economy service
        // and a non-null provider; the flag starts true and any missing piece clears it.
        isVaultEnabled= true;
        Plugin vault= null;
        if((vault= pm.getPlugin("Vault"))==null){
            isVaultEnabled= false;
        }
        RegisteredServiceProvider<Economy> rsp= getServer().getServicesManager().getRegistration(Economy.class);
        if(rsp==null){
            isVaultEnabled= false;
        }
        // The rsp guard lets a missing registration leave econ null instead of throwing.
        econ= rsp==null ? null : rsp.getProvider();
        if(econ==null){
            isVaultEnabled= false;
        }
        if(isVaultEnabled){
            // vault is only dereferenced here, where a true flag proves the plugin was found.
            logInfo("Vault found! "+vault.getDescription().getVersion());
            logInfo("Enabling support for Vault");
        }

        // Each optional plugin below counts only when it is both present and enabled; one that is
        // installed but disabled leaves its flag false.
        Plugin chatlib= pm.getPlugin("ChatLib");
        if(chatlib!=null && chatlib.isEnabled()){
            isChatLibEnabled= true;
            logInfo("ChatLib found! "+chatlib.getDescription().getVersion());
            logInfo("Enabling support for ChatLib");
        }

        Plugin uil= pm.getPlugin("UserInterfaceLib");
        if(uil!=null && uil.isEnabled()){
            isUserInterfaceLibEnabled= true;
            logInfo("UserInterfaceLib found! "+uil.getDescription().getVersion());
            logInfo("Enabling support for UserInterfaceLib");
        }

        Plugin skillslib= pm.getPlugin("SkillsLib");
        if(skillslib!=null && skillslib.isEnabled()){
            isSkillsLibEnabled= true;
            logInfo("SkillsLib found! "+skillslib.getDescription().getVersion());
            logInfo("Enabling support for SkillsLib");
        }
        
        Plugin rpgsurvival= pm.getPlugin("RPGSurvival");
        if(rpgsurvival!=null && rpgsurvival.isEnabled()){
            isRPGSurvivalEnabled= true;
            logInfo("RPGSurvival found! "+rpgsurvival.getDescription().getVersion());
            logInfo("Enabling support for RPGSurvival");
        }
        
        Plugin village= pm.getPlugin("Village");
        if(village!=null && village.isEnabled()){
            isVillageEnabled= true;
            logInfo("Village found! "+village.getDescription().getVersion());
            logInfo("Enabling support for Village");
        }
        
        Plugin sbc= pm.getPlugin("ScoreboardScreen");
        if(sbc!=null && sbc.isEnabled()){
            isScoreboardScreenEnabled= true;
            // The only place the support object is created, which ties getSsAPI to the scoreboard
            // flag.
            ssAPI= new ScoreboardScreenAPISupport();
            logInfo("ScoreboardScreen found! "+sbc.getDescription().getVersion());
            logInfo("Enabling support for ScoreboardScreen");
        }
        
        EMCAPISupport emc= new EMCAPISupport();
        // Unlike the checks above, presence is decided by the support object itself, and it
        // becomes an event listener only when it reports itself enabled.
        if(emc.isEnabled()){
            getServer().getPluginManager().registerEvents(emc,this);
            logInfo("EnhancedMinecraft found! "+pm.getPlugin("EnhancedMinecraft").getDescription().getVersion());
            logInfo("Enabling support for EnhancedMinecraft.");
        }
        
        // Created after every flag and econ are set, so any check of them made from a manager
        // constructor sees the final values.
        guildManager= new GuildManager(this);
        memberManager= new MemberManager(this);
        guildChatManager= new GuildChatManager(this);
        skillManager= new SkillManager(this);
        taxManager= new TaxManager(this);
        
        //Register Events.
        for(Manager manager:Manager.getModules()){
            // A null module is skipped with a debug note instead of failing the whole registration
            // loop.
            if(manager==null){
                logDebug("Null manager found. skipped.");
                continue;
            }
            try {
                // A module that is not a Listener fails the cast with ClassCastException, and any
                // Error during registration is caught below; both are logged only in debug mode
                // and leave that module unregistered while the loop continues.
                pm.registerEvents((Listener)manager,this);
            } catch(Exception e){
                logDebug("Exception : "+manager.getClass().getSimpleName());
            } catch(Error e){
                logDebug("Error : "+manager.getClass().getSimpleName());
            }
        }
        
        super.onEnable();
    }
    
    
    public static BraraVel getInstance(){
        return instance;
    }
    
    public static boolean isVillageEnabled(){
        return isVillageEnabled;
    }
    
    public static boolean isChatLibEnabled(){
        return isChatLibEnabled;
    }
    
    public static boolean isUserInterfaceLibEnabled(){
        return isUserInterfaceLibEnabled;
    }
    
    public static boolean isSkillsLibEnabled(){
        return isSkillsLibEnabled;
    }
    
    public static boolean isRPGSurvivalEnabled(){
        return isRPGSurvivalEnabled;
    }
    
    public static boolean isScoreboardScreenEnabled(){
        return isScoreboardScreenEnabled;
    }
    
    public static ScoreboardScreenAPISupport getSsAPI(){
        return ssAPI;
    }
    
    public static void logDebug(String str){
        // Prints only when Plugin.Debug is true, at warning level; it reads config, so it must not
        // be called before onEnable has built it.
        if(!config.isDebugging) return;
        Bukkit.getLogger().warning("["+PLUGIN_NAME+"(Debug)] "+str);
    }
    
    public static void logInfo(String str){
        Bukkit.getLogger().info("["+PLUGIN_NAME+"] "+str);
    }
    
    public static void sendMessage(Player player,Languages lang){
        // Each message gets a gold bracketed tag with a red G, then the first string parsed from
        // the language entry.
        player.sendMessage(ChatColor.GOLD+"["+ChatColor.RED+"G"+ChatColor.GOLD+"]"+getLang().parseFirstString(lang));
    }
    
    public static void sendMessage(Member member,Languages lang){
        // Offline members are skipped silently; the text is still parsed so that the values
        // queued for it do not fill the next message.
        if(member.isOnline())
            sendMessage(member.getPlayer(),lang);
        else
            getLang().parseFirstString(lang);
    }
    
    public static void sendBroadcast(Languages lang){
        // The text is parsed once and the same light-purple string goes to every online player;
        // with nobody online it is still parsed but sent to no one.
        String str= ChatColor.LIGHT_PURPLE+getLang().parseFirstString(lang);
        for(Player player:Bukkit.getOnlinePlayers()){
            player.sendMessage(str);
        }
    }
    
    public static void invokeJS(String js){
        // A new manager and a newly looked-up Nashorn engine are used for each call, so no script
        // variables carry over between calls; a script error is printed and swallowed and the
        // caller gets no result.
        ScriptEngineManager manager= new ScriptEngineManager();
        ScriptEngine engine= manager.getEngineByName("nashorn");
        try {
            engine.eval(js);
        } catch(ScriptException e){
            e.printStackTrace();
        }
    }
    
    public static LanguageSupport getLang(){
        return lang;
    }
    
    public static CommandExecutor getCmdExe(){
        return cmdExe;
    }
    
    public static GuildManager getGuildManager(){
        return guildManager;
    }
    
    public static MemberManager getMemberManager(){
        return memberManager;
    }
    
    public static Economy getEcon(){
        // Null whenever no Economy provider was registered; it can be non-null while the Vault
        // flag is false, since that flag also requires the Vault plugin itself.
        return econ;
    }
    
    
}
