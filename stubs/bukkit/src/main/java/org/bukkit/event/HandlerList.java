// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): kept by each event class as in Bukkit; the
// stand-in server keeps the registered handlers itself (per server), matching them to events by type.
package org.bukkit.event;

public class HandlerList {
}
