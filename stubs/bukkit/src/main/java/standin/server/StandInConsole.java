// Stand-in for a Minecraft server's console sender (org.bukkit.command.ConsoleCommandSender): records what it is sent.
package standin.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {
    private final StandInServer server;
    private final List<String> received = new ArrayList<>();

    StandInConsole(StandInServer server) {
        this.server = server;
    }

    /** The messages so far; the record is then cleared. */
    public synchronized List<String> takeReceived() {
        List<String> out = new ArrayList<>(received);
        received.clear();
        return out;
    }

    @Override
    public void sendMessage(String message) {
        synchronized (this) {
            received.add(message);
        }
        server.echo("<CONSOLE> " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages) {
            sendMessage(m);
        }
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean op) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }
}
