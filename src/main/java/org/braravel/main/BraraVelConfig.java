/*
 * Holds the plugin's tunable settings as public fields backed by config.yml in the plugin's data
 * folder. The constructor makes sure the folder and file exist, parses the YAML, copies each key
 * into its field with load, then writes each field back with save, so a new or partial file is
 * filled out with every key at its default. Fields are only read from the in-memory YAML tree;
 * reload re-reads the file from disk before calling load. Each field initializer is overwritten by
 * load, so the default passed in load is the value that actually applies when a key is absent.
 */
package org.braravel.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class BraraVelConfig {
    
    /**
     * The constructor casts to this type, so passing any other Plugin throws ClassCastException.
     */
    private BraraVel plugin;
    /**
     * The parsed YAML tree; load reads from it and save writes into it before flushing to
     * saveFile.
     */
    private FileConfiguration config;
    private File saveFile;
    
    /**
     * Plugin.Enable; when false, BraraVel's onEnable disables the plugin right after loading the
     * language.
     */
    public boolean isPluginEnabled= true;
    /**
     * Plugin.Debug; BraraVel.logDebug prints nothing unless this is true.
     */
    public boolean isDebugging= false;
    /**
     * Plugin.Lang, handed to LanguageSupport to choose the language file.
     */
    public String lang= "eng";
    public String serverName= "yourServer";
    public boolean mysqlEnabled= true;
    /**
     * The MySql.* keys are read and written back here; this class itself opens no connection.
     */
    public String dbAddress= "localhost",dbName= "somedb",dbUser= "root",dbPassword= "1234";
    
    public int maxGuildNameByteLimit= 20;
    public double claimPriceRatio= 0.5;
    public double subClaimPriceRatio= 0.0;
    /**
     * Expressions with bracketed placeholders, kept as plain text; this class never evaluates
     * them.
     */
    public String guildLevelExpEquation= "[rpgExp] * 0.1";
    public String guildLevelExpRequirementEquation= "5000 * (1 + [currerntGuildLevel] ^ 2) ";
    public int guildLevelMax= 10;
    public double guildCreateCost= 10000.0;
    /**
     * Read with getLong, so values beyond the int range survive a load and save round trip.
     */
    public long guildCreatePlayerTimeLimit= 864000000L;
    public int skillSearchDelay= 0,skillSearchCooltime= 10;
    public double skillMassTeleportRadius= 10.0;
    public int skillMassTeleportDelay= 5,skillMassTeleportCooltime= 120;
    public double skillMassTeleportRange= 100000.0;
    public int skillMassTeleportHeightMax= 256;
    /**
     * Has no initializer, so it is null until load runs; load always assigns it, falling back to a
     * one-element list.
     */
    public List<String> skillMassTeleportAllowedWorlds;
    public int skillBroadcastDelay= 0,skillBroadcastCooltime= 10;
    public int skillRallyTeleportDelay= 3,skillRallyTeleportCooltime= 30;
    public int skillHomeDelay= 3,skillHomeCooltime= 30;
    public double taxRateMax= 0.3;
    public int startingMaxStructures= 10,structureLimit= 100;
    public int startingMemberLimit= 10,memberLimit= 50;
    public double structHealingUpkeep= 100.0,structHealingCost= 2500.0;
    public long structHealingTickFrequency= 15;
    public double structHealingRadius= 20.0;
    public double structHealingHealPerTick= 0.5;
    public boolean structHealingDropOnBreak= false;
    public double structGatewayUpkeep= 100.0,structGatewayCost= 2000.0;
    public long structGatewayTickFrequency= 15;
    public boolean structGatewayDropOnBreak= true;
    public double structArrowTurretUpKeep= 20.0,structArrowTurretCost= 1000.0;
    public long structArrowTurretTickFrequency= 20;
    public double structArrowTurretRadius= 8.0;
    public double structArrowTurretDistancePerUpgrade= 2.0;
    public boolean structArrowTurretDropOnBreak= false;
    public double structArrowTurretUpgradeCritCost= 500.0;
    public double structArrowTurretUpgradeFireCost= 1000.0;
    public double structArrowTurretUpgradeDistanceCost= 1000.0;
    public int upgradeStructureNumPerUpgrade= 5;
    public double upgradeStructureNumCostMin= 500.0;
    public int upgradeMemberLimitPerUpgrade= 5;
    public double upgradeMemberLimitCostMin= 500.0;
    
    /**
     * Package-private, so only code in this package creates it. A failed mkdirs or createNewFile
     * is not fatal: the trace is printed and loading goes on, and an unreadable file gives an
     * empty configuration, so every field takes its load default.
     */
    BraraVelConfig(Plugin plugin){
        this.plugin= (BraraVel)plugin;
        if(!plugin.getDataFolder().exists()){
            plugin.getDataFolder().mkdirs();
        }
        saveFile= new File(plugin.getDataFolder(),"config.yml");
        if(!saveFile.exists()){
            try {
                saveFile.createNewFile();
            } catch(IOException e){
                e.printStackTrace();
            }
        }
        config= YamlConfiguration.loadConfiguration(saveFile);
        // load must run before save; the reverse order would overwrite the file's values with the
        // field initializers.
        load();
        // Writes every key back, so a first run leaves a complete config.yml; the file is
        // rewritten on each construction even when nothing changed.
        save();
    }
    
    /**
     * The numeric and boolean getters return their default when the key is missing or holds a
     * value of another type, so a mistyped value silently becomes the default instead of an error.
     * Example: with Guild.Level.Max set to abc, getInt finds no number and guildLevelMax becomes
     * 10.
     */
    public void load(){
        isPluginEnabled= config.getBoolean("Plugin.Enable",true);
        isDebugging= config.getBoolean("Plugin.Debug",false);
        lang= config.getString("Plugin.Lang","eng");
        serverName= config.getString("Plugin.serverName","yourServer");
        mysqlEnabled= config.getBoolean("MySql.Enabled",true);
        dbAddress= config.getString("MySql.DBAddr","localhost");
        dbName= config.getString("MySql.DBName","somedb");
        dbUser= config.getString("MySql.DBUser","root");
        dbPassword= config.getString("MySql.DBPassword","1234");
        
        maxGuildNameByteLimit= config.getInt("maxGuildNameByteLimit",20);
        claimPriceRatio= config.getDouble("claimPriceRatio",0.5);
        subClaimPriceRatio= config.getDouble("subClaimPriceRatio",0.0);
        // getString turns a non-text value such as a number into its string form rather than
        // falling back to the default.
        guildLevelExpEquation= config.getString("Guild.Level.Exp.Equation","[rpgExp] * 0.1");
        guildLevelExpRequirementEquation= config.getString("Guild.Level.ExpReq.Equation","5000 * (1 + [currerntGuildLevel] ^ 2) ");
        guildLevelMax= config.getInt("Guild.Level.Max",10);
        guildCreateCost= config.getDouble("Guild.Create.Cost",10000);
        guildCreatePlayerTimeLimit= config.getLong("Guild.Create.PlayerTimeLimit",864000000L);
        skillSearchDelay= config.getInt("Skill.Search.Delay",0);
        skillSearchCooltime= config.getInt("Skill.Search.Cooltime",10);
        skillMassTeleportRadius= config.getDouble("Skill.MassTeleport.Radius",10);
        skillMassTeleportDelay= config.getInt("Skill.MassTeleport.Delay",5);
        skillMassTeleportCooltime= config.getInt("Skill.MassTeleport.Cooltime",120);
        skillMassTeleportRange= config.getDouble("Skill.MassTeleport.Range",100000);
        skillMassTeleportHeightMax= config.getInt("Skill.MassTeleport.HeightMax",256);
        // When the key is absent the default is a fresh list holding world; otherwise the stored
        // value is cast to a list of strings without any check of its element types.
        skillMassTeleportAllowedWorlds= (List<String>)config.get("Skill.MassTeleport.skillMassTeleportAllowedWorlds",new ArrayList<String>(){
            {
                add("world");
            }
        });
        skillBroadcastDelay= config.getInt("Skill.Broadcast.Delay",0);
        skillBroadcastCooltime= config.getInt("Skill.Broadcast.Cooltime",10);
        skillRallyTeleportDelay= config.getInt("Skill.RallyTeleport.Delay",3);
        skillRallyTeleportCooltime= config.getInt("Skill.RallyTeleport.Cooltime",30);
        skillHomeDelay= config.getInt("Skill.Home.Delay",3);
        skillHomeCooltime= config.getInt("Skill.Home.Cooltime",30);
        taxRateMax= config.getDouble("Economy.TaxRateMax",0.3);
        startingMaxStructures= config.getInt("Structure.startingMaxStructures",10);
        structureLimit= config.getInt("Structure.structureLimit",100);
        startingMemberLimit= config.getInt("Member.startingMemberLimit",10);
        memberLimit= config.getInt("Member.memberLimit",50);
        structHealingUpkeep= config.getDouble("Structure.Healing.Upkeep",100);
        structHealingCost= config.getDouble("Structure.Healing.Cost",2500.0);
        structHealingRadius= config.getDouble("Structure.Healing.Radius",20.0);
        structHealingHealPerTick= config.getDouble("Structure.Healing.HealPerTick",0.5);
        // TickFrequency values go through getLong, so any whole number in the file is accepted.
        structHealingTickFrequency= config.getLong("Structure.Healing.TickFrequency",20);
        structHealingDropOnBreak= config.getBoolean("Structure.Healing.DropOnBreak",false);
        structGatewayUpkeep= config.getDouble("Structure.Gateway.Upkeep",50);
        structGatewayCost= config.getDouble("Structure.Gateway.Cost",2000);
        structGatewayTickFrequency= config.getLong("Structure.Gateway.TickFrequency",10);
        structGatewayDropOnBreak= config.getBoolean("Structure.Gateway.DropOnBreak",true);
        structArrowTurretUpKeep= config.getDouble("Structure.Turret.Arrow.Upkeep",20);
        structArrowTurretCost= config.getDouble("Structure.Turret.Arrow.Cost",1000);
        structArrowTurretTickFrequency= config.getLong("Structure.Turret.Arrow.TickFrequency",20);
        structArrowTurretRadius= config.getDouble("Structure.Turret.Arrow.Radius",8);
        structArrowTurretDistancePerUpgrade= config.getDouble("Structure.Turret.Arrow.DistancePerUpgrade",2);
        structArrowTurretDropOnBreak= config.getBoolean("Structure.Turret.Arrow.DropOnBreak",false);
        // These upgrade prices sit under Structure.Turret.Upgrade.Arrow, a different path shape
        // from the Structure.Turret.Arrow keys above, and renaming either set changes which file
        // keys are used.
        structArrowTurretUpgradeCritCost= config.getDouble("Structure.Turret.Upgrade.Arrow.Crit",500.0);
        structArrowTurretUpgradeFireCost= config.getDouble("Structure.Turret.Upgrade.Arrow.Fire",1000.0);
        structArrowTurretUpgradeDistanceCost= config.getDouble("Structure.Turret.Upgrade.Arrow.Distance",1000.0);
        upgradeStructureNumPerUpgrade= config.getInt("Upgrade.StructureNum.PerUpgrade",5);
        // The field is named as a minimum cost but is stored under the plain Upgrade.*.Cost key,
        // and the same holds for the member-limit cost below.
        upgradeStructureNumCostMin= config.getDouble("Upgrade.StructureNum.Cost",500);
        upgradeMemberLimitPerUpgrade= config.getInt("Upgrade.MemberLimit.PerUpgrade",5);
        upgradeMemberLimitCostMin= config.getDouble("Upgrade.MemberLimit.Cost",500);
    }
    
    /**
     * Copies each field into the YAML tree under the same key load reads, then writes the whole
     * file; field changes made at runtime reach disk only through this call.
     */
    public void save(){
        config.set("Plugin.Enable",isPluginEnabled);
        config.set("Plugin.Debug",isDebugging);
        config.set("Plugin.Lang",lang);
        config.set("Plugin.serverName",serverName);
        config.set("MySql.Enabled",mysqlEnabled);
        config.set("MySql.DBAddr",dbAddress);
        config.set("MySql.DBName",dbName);
        config.set("MySql.DBUser",dbUser);
        config.set("MySql.DBPassword",dbPassword);
    
        config.set("maxGuildNameByteLimit",maxGuildNameByteLimit);
        config.set("claimPriceRatio",claimPriceRatio);
        config.set("subClaimPriceRatio",subClaimPriceRatio);
        config.set("Guild.Level.Exp.Equation",guildLevelExpEquation);
        config.set("Guild.Level.ExpReq.Equation",guildLevelExpRequirementEquation);
        config.set("Guild.Level.Max",guildLevelMax);
        config.set("Guild.Create.Cost",guildCreateCost);
        config.set("Guild.Create.PlayerTimeLimit",guildCreatePlayerTimeLimit);
        config.set("Skill.Search.Delay",skillSearchDelay);
        config.set("Skill.Search.Cooltime",skillSearchCooltime);
        config.set("Skill.MassTeleport.Radius",skillMassTeleportRadius);
        config.set("Skill.MassTeleport.Delay",skillMassTeleportDelay);
        config.set("Skill.MassTeleport.Cooltime",skillMassTeleportCooltime);
        config.set("Skill.MassTeleport.Range",skillMassTeleportRange);
        config.set("Skill.MassTeleport.HeightMax",skillMassTeleportHeightMax);
        config.set("Skill.MassTeleport.skillMassTeleportAllowedWorlds",skillMassTeleportAllowedWorlds);
        config.set("Skill.Broadcast.Delay",skillBroadcastDelay);
        config.set("Skill.Broadcast.Cooltime",skillBroadcastCooltime);
        config.set("Skill.RallyTeleport.Delay",skillRallyTeleportDelay);
        config.set("Skill.RallyTeleport.Cooltime",skillRallyTeleportCooltime);
        config.set("Skill.Home.Delay",skillHomeDelay);
        config.set("Skill.Home.Cooltime",skillHomeCooltime);
        config.set("Economy.TaxRateMax",taxRateMax);
        config.set("Structure.startingMaxStructures",startingMaxStructures);
        config.set("Structure.structureLimit",structureLimit);
        config.set("Member.startingMemberLimit",startingMemberLimit);
        config.set("Member.memberLimit",memberLimit);
        config.set("Structure.Healing.Upkeep",structHealingUpkeep);
        config.set("Structure.Healing.Cost",structHealingCost);
        config.set("Structure.Healing.Radius",structHealingRadius);
        config.set("Structure.Healing.HealPerTick",structHealingHealPerTick);
        config.set("Structure.Healing.TickFrequency",structHealingTickFrequency);
        config.set("Structure.Healing.DropOnBreak",structHealingDropOnBreak);
        config.set("Structure.Gateway.Upkeep",structGatewayUpkeep);
        config.set("Structure.Gateway.Cost",structGatewayCost);
        config.set("Structure.Gateway.TickFrequency",structGatewayTickFrequency);
        config.set("Structure.Gateway.DropOnBreak",structGatewayDropOnBreak);
        
        config.set("Structure.Turret.Arrow.Upkeep",structArrowTurretUpKeep);
        config.set("Structure.Turret.Arrow.Cost",structArrowTurretCost);
        config.set("Structure.Turret.Arrow.TickFrequency",structArrowTurretTickFrequency);
        config.set("Structure.Turret.Arrow.Radius",structArrowTurretRadius);
        config.set("Structure.Turret.Arrow.DistancePerUpgrade",structArrowTurretDistancePerUpgrade);
        config.set("Structure.Turret.Arrow.DropOnBreak",structArrowTurretDropOnBreak);
        
        config.set("Structure.Turret.Upgrade.Arrow.Crit",structArrowTurretUpgradeCritCost);
        config.set("Structure.Turret.Upgrade.Arrow.Fire",structArrowTurretUpgradeFireCost);
        config.set("Structure.Turret.Upgrade.Arrow.Distance",structArrowTurretUpgradeDistanceCost);
    
        config.set("Upgrade.StructureNum.PerUpgrade",upgradeStructureNumPerUpgrade);
        config.set("Upgrade.StructureNum.Cost",upgradeStructureNumCostMin);
        config.set("Upgrade.MemberLimit.PerUpgrade",upgradeMemberLimitPerUpgrade);
        config.set("Upgrade.MemberLimit.Cost",upgradeMemberLimitCostMin);
        try {
            // A failed write prints its trace and is swallowed; the caller gets no signal, and the
            // in-memory tree keeps the new values.
            config.save(saveFile);
        } catch(IOException e){
            e.printStackTrace();
        }
    }
    
    /**
     * Re-parses config.yml from disk into the existing tree, writes that tree straight back, then
     * refreshes the fields from it, so runtime field changes that were never saved are replaced.
     * If reading or parsing throws, the trace is printed and load is skipped, leaving every field
     * with its previous value.
     */
    public void reload(){
        try {
            config.load(saveFile);
            config.save(saveFile);
            load();
        } catch(IOException | InvalidConfigurationException e){
            e.printStackTrace();
        }
    }
    
}
