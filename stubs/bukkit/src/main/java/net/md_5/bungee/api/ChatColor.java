// Stand-in for BungeeCord's chat API (net.md_5.bungee.api.ChatColor): the colours, printed as their codes.
package net.md_5.bungee.api;

public enum ChatColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, MAGIC, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    @Override
    public String toString() {
        return org.bukkit.ChatColor.valueOf(name()).toString();
    }
}
