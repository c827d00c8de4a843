/*
 * Loads every message key from a YAML file in the plug-in's data folder, fills in and saves the
 * defaults for keys the file lacks, and formats a chosen key's first line for chat. Callers work
 * in two steps. First they queue values with addString, addInteger or addDouble, in the order that
 * the text's placeholders of each kind appear. Then parseFirstString consumes those values. The
 * three queues and the texts map are state on the instance, so every caller holding the same
 * instance shares them, and a value that is queued but never consumed shifts the values of a later
 * message.
 */
package org.braravel.main;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.generallib.serializetools.exceptions.FileSerializeException;

/**
 * The plug-in's texts, read from the data folder's file named after the language (eng.yml;
 * missing keys are written there with the English defaults). Values queued with addString,
 * addInteger and addDouble fill the placeholders ${string}, ${integer} and ${double} of the next
 * parsed text, first in first out, one queue per kind; values a text does not use stay queued.
 */
public class LanguageSupport {
    
    /**
     * Group 1 names the kind and so picks the queue. Only these three exact forms match; a lone $
     * or an unknown ${name} stays in the text as written. For example '&6${string}' matches once,
     * with group 1 = 'string'.
     */
    private static final Pattern PLACEHOLDER= Pattern.compile("\\$\\{(string|integer|double)\\}");
    /**
     * '0.##' prints at most two decimals and drops trailing zeros, and Locale.ROOT keeps a point
     * as the decimal mark whatever the server's locale. With DecimalFormat's default half-even
     * rounding, 3.0 prints '3', 12.5 prints '12.5' and 0.125 prints '0.12'.
     */
    private static final DecimalFormat DOUBLE_FORMAT= new DecimalFormat("0.##",DecimalFormatSymbols.getInstance(Locale.ROOT));
    
    /**
     * The file named after the language inside the data folder; read loads it and always saves
     * back to it.
     */
    private final File file;
    /**
     * After construction this is never null, and every key maps to a non-empty list, which
     * parseFirstString relies on when it takes element 0. reload replaces the whole map instead of
     * editing it.
     */
    private Map<Languages,List<String>> texts;
    
    /**
     * There is one FIFO for each placeholder kind, so order matters only within a kind. For
     * '${string} is now ${double}%' the string and the double may be queued in either order.
     */
    private final Queue<String> strings= new LinkedList<>();
    private final Queue<Integer> integers= new LinkedList<>();
    private final Queue<Double> doubles= new LinkedList<>();
    
    /**
     * Throws when an existing file can't be loaded or parsed, so a broken file stops construction
     * instead of falling back to the defaults. A missing file is not an error.
     */
    public LanguageSupport(Plugin plugin,String lang) throws FileSerializeException{
        file= new File(plugin.getDataFolder(),lang+".yml");
        texts= read();
    }
    
    /**
     * Reads the file, adds the defaults for the keys it lacks, saves it and returns the texts.
     */
    private Map<Languages,List<String>> read() throws FileSerializeException{
        // Starts as an empty configuration; when the file doesn't exist, every lookup below
        // returns null and each key gets its default.
        YamlConfiguration yml= new YamlConfiguration();
        try {
            if(file.exists())
                yml.load(file);
        } catch(IOException | InvalidConfigurationException e){
            // Wraps the cause so the caller sees the file path. Nothing has been saved at this
            // point, so a file that can't be parsed is left untouched on disk.
            throw new FileSerializeException("Can't read "+file.getPath(),e);
        }
        // An EnumMap keeps the keys in declaration order and accepts only Languages keys.
        Map<Languages,List<String>> read= new EnumMap<>(Languages.class);
        for(Languages key:Languages.values()){
            // The enum constant's name is the YAML key, so renaming a constant leaves its old
            // entry unused in existing files and gives the new key the default text.
            Object value= yml.get(key.name());
            List<String> list= new ArrayList<>();
            // A YAML list gives one entry per line, and each entry becomes text through
            // String.valueOf, so numbers or booleans in the file become their printed form.
            if(value instanceof List){
                for(Object line:(List<?>)value)
                    list.add(String.valueOf(line));
            } else if(value!=null){
                list.add(value.toString());
            }
            // An absent key and an empty list both fall back to the English default. The default
            // is also written into the configuration so that the saved file gains the key; keys
            // already present keep the file's text.
            if(list.isEmpty()){
                list.add(key.text);
                yml.set(key.name(),list);
            }
            read.put(key,list);
        }
        // The file is saved on every read, even when no key was added. A failed save is only
        // printed: the texts are still returned and used from memory.
        try {
            yml.save(file);
        } catch(IOException e){
            e.printStackTrace();
        }
        return read;
    }
    
    /**
     * Reads the file again; when it can't be read the error is printed and the old texts stay.
     */
    public void reload(){
        // The value queues are not cleared here, so values queued before a reload still fill the
        // next parsed text.
        try {
            texts= read();
        } catch(FileSerializeException e){
            e.printStackTrace();
        }
    }
    
    public void addString(String value){
        // String.valueOf turns a null argument into the text 'null', so the queue never holds
        // null, and a null returned by poll in parseFirstString always means the queue ran out.
        strings.add(String.valueOf(value));
    }
    
    public void addInteger(int value){
        // Each call supplies exactly one ${integer}; the value is autoboxed into the integer
        // queue.
        integers.add(value);
    }
    
    public void addDouble(double value){
        doubles.add(value);
    }
    
    /**
     * The first line of the key's text with its colour codes (&) translated and each placeholder
     * replaced by the next queued value of its kind (nothing when that queue is empty).
     */
    public String parseFirstString(Languages key){
        // Colour codes are translated before the placeholders are filled, so an & inside a queued
        // value, such as a guild name, stays literal and does not become a colour. Only the first
        // line of a multi-line entry is used.
        String text= ChatColor.translateAlternateColorCodes('&',texts.get(key).get(0));
        StringBuilder builder= new StringBuilder();
        Matcher matcher= PLACEHOLDER.matcher(text);
        // last marks the end of the previous match; text between matches is copied unchanged.
        int last= 0;
        // Worked example: '&7Page ${integer}/${integer}' with 2 and then 5 queued builds '§7Page '
        // + '2' + '/' + '5', which is '§7Page 2/5', and both integers leave the queue.
        while(matcher.find()){
            builder.append(text,last,matcher.start());
            Object value;
            // Each match consumes exactly one value from its own queue, so a text with two
            // ${string} placeholders takes the first two queued strings, in order.
            if(matcher.group(1).equals("string")){
                value= strings.poll();
            } else if(matcher.group(1).equals("integer")){
                value= integers.poll();
            } else {
                // A double is formatted through DOUBLE_FORMAT. A null from an empty queue stays
                // null, so it is appended as nothing, the same as for the other kinds.
                Double d= doubles.poll();
                value= d==null ? null : DOUBLE_FORMAT.format(d);
            }
            builder.append(value==null ? "" : value);
            last= matcher.end();
        }
        // Appends whatever follows the last placeholder, or the whole text when there was no
        // placeholder.
        builder.append(text.substring(last));
        return builder.toString();
    }
    
    /**
     * Every text key with its English default.
     */
    public enum Languages {
        Plugin_NotEnabled("The plug-in is not enabled (Plugin.Enable is false in config.yml)."),
        Plugin_SetEnableToTrue("Set Plugin.Enable to true in config.yml to use it."),
        Plugin_WillBeDisabled("The plug-in will be disabled now."),
        
        /**
         * The &6 after the value makes the closing bracket gold again, even when the value brings
         * its own § colour codes.
         */
        General_Header("&6=====[ ${string} &6]====="),
        General_Allow("&aAllowed"),
        General_Deny("&cDenied"),
        General_Default("&7default"),
        General_GroupName("&7Group: "),
        General_Group_Default("Member"),
        General_Group_Manager("Manager"),
        General_Group_Officer("Officer"),
        General_Group_Rally("&7Rally point: "),
        General_Group_Tax("&7Tax: "),
        General_TotalMember("&7Members: "),
        General_InsufficientFund("&cNot enough money: ${string} needed."),
        General_InvalidString("&c'${string}' has characters that are not allowed."),
        General_NoSuchPlayer("&cNo such player: ${string}"),
        General_NotANumber("&c'${string}' is not a number."),
        General_NotEnoughPermission("&cYou don't have permission to do that."),
        General_OutOfBound("&c${string} is out of range."),
        /**
         * Takes two integers: the first one queued is the lower bound in the sentence, the second
         * is the upper bound.
         */
        General_OutOfBound_RangeIs("&cThe range is ${integer} to ${integer}."),
        General_PermissionConflict("&cYou can't do that to someone of equal or higher rank."),
        
        Command_Main_ArgumentSizeNotMatch("&cWrong number of arguments for '${string}'."),
        /**
         * Takes two strings: the command line, then its description. SubCommandUserAdmin queues
         * them in that order for the _Admin variant.
         */
        Command_Main_Help_Format("&6${string} &7- ${string}"),
        Command_Main_Help_Format_Admin("&c${string} &7- ${string}"),
        /**
         * Takes the page number, then the page count, both as integers.
         */
        Command_Main_Help_PageDescription("&7Page ${integer}/${integer}"),
        Command_Main_Help_TypeHelpToSeeMore("&7Type /${string} help <page> to see more"),
        Command_Main_NoSuchCommand("&cUnknown command '${string}'."),
        Command_Main_NoSuchCommand_Admin("&cUnknown admin command '${string}'."),
        Command_Main_NotEnoughPermission("&cYou are not allowed to use '${string}'."),
        Command_Main_Usage("&6Usage:"),
        Command_Main_Usage_Format("&7 ${string}"),
        
        Command_User_AlreadyInAGuild("&cYou are already in the guild ${string}."),
        Command_User_NotInAGuild("&cYou are not in a guild."),
        Command_User_TargetNotInYourGroup("&cThat player is not in your guild."),
        
        Command_User_Accept_Desc("accept a guild invitation"),
        Command_User_Accept_Usage1("/guild accept"),
        Command_User_Accept_NoOfferFound("&cYou have no guild invitation."),
        Command_User_Accept_Accepted("&aYou joined the guild."),
        
        Command_User_Chat_Desc("toggle private guild chat"),
        Command_User_Chat_Usage1("/guild chat"),
        Command_User_Chat_Usage2("/guild c"),
        Command_User_Chat_IsOn("&aGuild chat on: your lines go to your guild only."),
        Command_User_Chat_IsOff("&7Guild chat off: your lines are public."),
        
        Command_User_Create_Desc("create a guild"),
        Command_User_Create_Usage1("/guild create <name>"),
        Command_User_Create_AlreadyExist("&cA guild with that name already exists."),
        Command_User_Create_BroadcastSuccess("The guild ${string} has been founded!"),
        Command_User_Create_NameTooLong("&cThe name is too long: ${integer} characters at most."),
        Command_User_Create_PlayerTimeLimitError("&cYou haven't played long enough to create a guild. Time left: ${string}"),
        
        Command_User_Decline_Desc("decline a guild invitation"),
        Command_User_Decline_Usage1("/guild decline"),
        Command_User_Decline_YourOfferDeclined("&c${string} declined your guild invitation."),
        Command_User_Decline_YouDeclinedOffer("&7You declined the guild invitation."),
        
        Command_User_Demote_Desc("make the manager a member again"),
        Command_User_Demote_Usage1("/guild demote <player>"),
        Command_User_Demote_Usage2("/guild demo <player>"),
        Command_User_Demote_NotAManager("&cThat player is not the manager."),
        
        Command_User_Deposit_Desc("put money into the guild bank"),
        Command_User_Deposit_Usage1("/guild deposit <amount>"),
        Command_User_Deposit_Usage2("/guild d <amount>"),
        
        Command_User_Disband_Desc("disband your guild"),
        Command_User_Disband_Usage1("/guild disband"),
        Command_User_Disband_DisbandSuccess("&aYour guild has been disbanded."),
        Command_User_Disband_GuildNotExist("&cThe guild does not exist."),
        Command_User_Disband_NotGuildMaster("&cOnly the guild's officer can do that."),
        
        Command_User_Give_Desc("give the lead of the guild to a member"),
        Command_User_Give_Usage1("/guild give <player>"),
        Command_User_Give_CantGiveYourself("&cYou already lead the guild."),
        Command_User_Give_GaveGuildTo("&aYou gave the guild to ${string}."),
        Command_User_Give_NewOwnerIsNow("&6${string} now leads the guild."),
        Command_User_Give_NotGuildMember("&cThat player is not a member of your guild."),
        Command_User_Give_TargetStatTooLow("&cThat player's stats are too low to lead a guild."),
        
        Command_User_Group_Desc("manage the guild's groups"),
        Command_User_Group_Usage1("/guild group <group> create|delete"),
        Command_User_Group_Usage2("/guild group <group> move <player>"),
        Command_User_Group_Usage3("/guild group <group> rename <display name>"),
        Command_User_Group_Usage4("/guild group <group> set default|tax <rate>|rally"),
        Command_User_Group_Actions("&6Actions:"),
        Command_User_Group_ActionsFormat("&e${string} &7- ${string}"),
        Command_User_Group_Action_Create_Desc("create the group"),
        Command_User_Group_Action_Delete_Desc("delete the group"),
        Command_User_Group_Action_Move_Desc("move a member into the group"),
        Command_User_Group_Action_Rename_Desc("set the group's display name"),
        Command_User_Group_Action_Set_Desc("make it the default group, set its tax rate or its rally point"),
        Command_User_Group_Action_Trust_Desc("trust a player"),
        Command_User_Group_Action_Untrust_Desc("stop trusting a player"),
        Command_User_Group_GroupAlreadyExist("&cThe group ${string} already exists."),
        Command_User_Group_GroupCreated("&aGroup created."),
        Command_User_Group_GroupNotExist("&cNo such group: ${string}"),
        Command_User_Group_GroupRemoved("&aGroup deleted."),
        Command_User_Group_GroupRenamed("&aThe group is now called ${string}."),
        Command_User_Group_InvalidSelection("&cInvalid selection: ${string}"),
        Command_User_Group_IsDefaultGroup("&cThe default group can't be deleted."),
        Command_User_Group_MovedTarget("&aThe player has been moved."),
        Command_User_Group_NotYourGuildMember("&c${string} is not a member of your guild."),
        Command_User_Group_OnlyEnglishAllowed("&cOnly English letters are allowed."),
        Command_User_Group_Set_TaxMaxReached("&cThe tax rate can't be over ${double}."),
        /**
         * Mixes kinds: one string comes from the string queue and one double from the double
         * queue, so a rate of 12.5 makes the text end in '12.5%'.
         */
        Command_User_Group_Set_TaxSet("&aThe tax of ${string} is now ${double}%."),
        Command_User_Group_UnmodifiableGroup("&cThis group can't be changed."),
        Command_User_Group_UnmodifiableTargetGroup("&cThat player's group can't be changed."),
        Command_User_Group_isDefault("&aThis is now the default group."),
        Command_User_Group_isDefaultAlready("&cThis is already the default group."),
        
        Command_User_Info_Desc("show information about a guild"),
        Command_User_Info_Usage1("/guild info"),
        Command_User_Info_Usage2("/guild info <guild>"),
        Command_User_Info_Announcements("&6Announcements:"),
        Command_User_Info_AnnouncementFormat("&f${string}"),
        Command_User_Info_Balance("&6Balance:"),
        Command_User_Info_BalanceFormat("&f${string}"),
        Command_User_Info_GroupNameFormat("&6${string}"),
        Command_User_Info_Home("&6Home:"),
        Command_User_Info_HomeFormat("&f${string}"),
        Command_User_Info_LevelExp("&6Level and experience:"),
        /**
         * Takes one integer and one string. The info test expects 'Lv. 2 (1000/10000)', so the
         * string supplies the experience part inside the brackets.
         */
        Command_User_Info_LevelExpFormat("&fLv. ${integer} &7(${string}&7)"),
        Command_User_Info_NoSuchGuild("&cNo such guild: ${string}"),
        Command_User_Info_NumOfGroups("&6Groups: &f${integer}"),
        Command_User_Info_NumOfMembers("&6Members: &f${integer}"),
        Command_User_Info_UserFormat(" ${string}"),
        Command_User_Info_YouAreNotInGroup("&cYou are not in a guild."),
        
        Command_User_Invite_Desc("invite a player to your guild"),
        Command_User_Invite_Usage1("/guild invite <player>"),
        Command_User_Invite_AlreadyInvited("&cThat player already has an invitation."),
        Command_User_Invite_MaxMemberReached("&cThe guild is full (member limit level ${integer}); upgrade it in /guild shop."),
        Command_User_Invite_OfferMessage1("&6${string} invited you to the guild [${string}]."),
        Command_User_Invite_OfferMessage2("&7Type &a/guild accept &7to join,"),
        Command_User_Invite_OfferMessage3("&7or &c/guild decline &7to refuse."),
        Command_User_Invite_OfferMessage4("&7The offer runs out in ${integer} seconds."),
        Command_User_Invite_SendOffer("&aInvitation sent."),
        Command_User_Invite_TargetAlreadyInGuild("&cThat player is already in a guild."),
        
        Command_User_Kick_Desc("kick a member out of the guild"),
        Command_User_Kick_Usage1("/guild kick <player>"),
        Command_User_Kick_Broadcast_APlayerIsKicked("&c${string} was kicked out of the guild."),
        Command_User_Kick_CannotKickSelf("&cYou can't kick yourself."),
        
        Command_User_Permission_Desc("edit the permissions of the guild's groups"),
        Command_User_Permission_Usage1("/guild permission"),
        Command_User_Permission_Usage2("/guild per"),
        Command_User_Permission_Usage3("/guild p"),
        Command_User_Permission_Actions("&6Actions (in the permission window):"),
        Command_User_Permission_ActionsFormat("&e${string} &7- ${string}"),
        Command_User_Permission_Actions_Add_Desc("click a red permission to grant it"),
        Command_User_Permission_Actions_Remove_Desc("click a green permission to take it away"),
        Command_User_Permission_Permissions("&6Permissions:"),
        Command_User_Permission_PermissionsFormat("&e${string} &7- ${string}"),
        Command_User_Permission_PermissionAdded("&aGave ${string} to ${string}."),
        Command_User_Permission_PermissionRemoved("&cTook ${string} from ${string}."),
        Command_User_Permission_PermissionGranted("&aYour group now has the permission ${string}."),
        Command_User_Permission_PermissionLost("&cYour group lost the permission ${string}."),
        
        Command_User_Promote_Desc("make a member the manager"),
        Command_User_Promote_Usage1("/guild promote <player>"),
        Command_User_Promote_Usage2("/guild promo <player>"),
        Command_User_Promote_AlreadyManager("&cThat player is already the manager."),
        Command_User_Promote_CanHaveOnlyOneManager("&cThe guild already has a manager."),
        Command_User_Promote_CannotPromoteYourself("&cYou can't promote yourself."),
        Command_User_Promote_OnlyAllowedToOfficer("&cOnly the guild's officer can do that."),
        
        Command_User_Quit_Desc("leave your guild"),
        Command_User_Quit_Usage1("/guild quit"),
        Command_User_Quit_YouAreOwner("&cYou lead the guild: give it away (/guild give) or disband it."),
        Command_User_Quit_YouQuitedGuild("&7You left the guild."),
        
        Command_User_Rename_Desc("change the guild's display name"),
        Command_User_Rename_Usage1("/guild rename <display name>"),
        Command_User_Rename_Usage2("/guild rn <display name>"),
        Command_User_Rename_DisnameAlreadyInUse("&cThe display name ${string} is already in use."),
        Command_User_Rename_NewDisnameSet("&aThe guild is now called ${string}."),
        
        Command_User_SetAnnouncement_Desc("set the guild announcement"),
        Command_User_SetAnnouncement_Usage1("/guild setannouncement <text>"),
        Command_User_SetAnnouncement_Usage2("/guild seta <text>"),
        Command_User_SetAnnouncement_Success("&aAnnouncement set."),
        
        Command_User_SetHome_Desc("set the guild home where you stand"),
        Command_User_SetHome_Usage1("/guild sethome"),
        Command_User_SetHome_Usage2("/guild seth"),
        Command_User_SetHome_HomeSetTo("&aGuild home set to ${string}."),
        
        Command_User_SetRally_Desc("set your group's rally point where you stand"),
        Command_User_SetRally_Usage1("/guild setrally"),
        Command_User_SetRally_Usage2("/guild setr"),
        Command_User_SetRally_RallySetTo("&aRally point set to ${string}."),
        
        Command_User_Shop_Desc("open the guild shop"),
        Command_User_Shop_Usage1("/guild shop"),
        Command_User_Shop_Usage2("/guild s"),
        
        /**
         * Takes four strings in order. With colour codes removed, the level-up line in the tests
         * reads '[Red] - -: The guild reached level 2!', so the second and third strings are '-'
         * there.
         */
        Guild_Broadcast_Format("&8[${string}&8] &7${string} &f${string}&7: &f${string}"),
        Guild_Deposit("&a${string} deposited ${double} into the guild bank."),
        Guild_Withdraw("&e${string} withdrew ${double} from the guild bank."),
        Guild_Level_LevelUp("&6The guild reached level ${integer}!"),
        Guild_MemberJoined("&a${string} joined the guild."),
        Guild_MemberQuit("&e${string} left the guild."),
        Guild_isOnline("&a[${string}&a] ${string} is online."),
        Guild_isOffline("&7[${string}&7] ${string} is offline."),
        
        Permission_CLAIM("claim land for the guild"),
        Permission_CLAIM_SUB("claim parts of the guild's land"),
        Permission_PERMISSION("edit the groups' permissions"),
        Permission_GROUP("manage the groups and rename the guild"),
        Permission_INVITE("invite players"),
        Permission_KICK("kick members"),
        Permission_BROADCAST("use the broadcast skill"),
        Permission_GUILDCHAT("use private guild chat"),
        Permission_ANNOUNCE("set the guild announcement"),
        Permission_STRUCTURE("use the guild shop and structures"),
        Permission_UPGRADE("buy guild upgrades"),
        Permission_SETRALLY("set the rally point"),
        Permission_SETHOME("set the guild home"),
        Permission_TPHOME("teleport to the guild home"),
        Permission_TPRALLY("teleport to the rally point"),
        /**
         * These GUI frame titles have no placeholder, so parsing them consumes nothing from the
         * queues.
         */
        Permission_GUI_Frame_Main_Name("Guild groups"),
        Permission_GUI_Group_Frame_Name("Group permissions"),
        
        /**
         * This is the stat's name as shown to players; RPGStatLimit looks the stat up by its own
         * constant, not by this text.
         */
        RPG_Command("Command"),
        /**
         * Takes one string, the stat's name, then one integer, the required amount.
         */
        RPG_NotEnoughStat("&cYour ${string} stat must be at least ${integer}."),
        
        Shop_Name_Main("Guild shop"),
        Shop_Name_Upgrades("Upgrades"),
        Shop_Upgrade_Desc1("&7Upgrades for your guild"),
        
        Skill_Broadcast_Format("&d[${string}] &f${string}"),
        Skill_Home_HomeNotExist("&cYour guild has no home yet."),
        Skill_MassTeleport_IllegalWorld("&cMass teleport is not allowed in this world."),
        Skill_MassTeleport_Info_Around("&eTeleport in ${integer}s, cast by ${string}."),
        Skill_MassTeleport_Info_Performer("&eTeleporting in ${integer}s..."),
        Skill_MassTeleport_MaxY("&7y: ${integer} at most"),
        /**
         * Takes a double, so a range of 5000.0 prints as '5000'.
         */
        Skill_MassTeleport_Range("&7x and z: ${double} from 0 at most"),
        Skill_MassTeleport_TeleportedTo("&aTeleported to ${string}."),
        Skill_RallyTeleport_RallyNotExist("&cYour group has no rally point yet."),
        Skill_Search_Format("&7${integer}. &f${string} &7at ${string}"),
        
        Structure_Desc_Cost("&7Cost: &6${string}"),
        Upgrade_AlreadyMax("&cThis upgrade is already at its maximum."),
        Upgrade_LevelRequired("&cThe guild must reach level ${integer} first."),
        Upgrade_Name_MemberLimit("&6Member limit"),
        /**
         * The level is an integer, and the member count is queued as a string.
         */
        Upgrade_Name_MemberLimit_CurrentLevel("&7Level ${integer}: ${string} members"),
        Upgrade_Name_MemberLimit_Desc("&7Raises the number of members the guild can have."),
        Upgrade_Name_StructureNum("&6Structure limit"),
        Upgrade_Name_StructureNum_CurrentLevel("&7Level ${integer}: ${string} structures"),
        Upgrade_Name_StructureNum_Desc("&7Raises the number of structures the guild can build."),
        Upgrade_Upgraded("&aUpgraded!");
        
        /**
         * Only read uses this field, to fill a key the file lacks; parseFirstString always works
         * from the loaded texts.
         */
        private final String text;
        
        Languages(String text){
            this.text= text;
        }
    }
}
