// Stand-in for EnhancedMinecraft's org.enhancedminecraft.manager.event.EMCExperienceGainEvent: a player gained experience.
package org.enhancedminecraft.manager.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EMCExperienceGainEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final double expGain;

    public EMCExperienceGainEvent(Player player, double expGain) {
        this.player = player;
        this.expGain = expGain;
    }

    public Player getPlayer() {
        return player;
    }

    public double getExpGain() {
        return expGain;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
