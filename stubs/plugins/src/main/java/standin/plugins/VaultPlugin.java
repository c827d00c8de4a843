// Stand-in for the Vault plug-in: registers MemoryEconomy as the Economy service on enable.
package standin.plugins;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        // Vault itself supplies no economy; this stub registers its own in-memory one.
        getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this, ServicePriority.Normal);
    }
}
