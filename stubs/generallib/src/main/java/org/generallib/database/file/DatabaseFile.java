// Stand-in for GeneralLib's DatabaseFile: a folder with one JSON file per key.
package org.generallib.database.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.generallib.database.Database;

public class DatabaseFile<T> extends Database<T> {
    private final File folder;

    public DatabaseFile(File folder, Class<T> clazz) {
        super(clazz);
        this.folder = folder;
        folder.mkdirs();
    }

    @Override
    public synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".json")) {
                    keys.add(name.substring(0, name.length() - 5));
                }
            }
        }
        return keys;
    }

    @Override
    public synchronized T load(String key, T def) {
        File file = new File(folder, key + ".json");
        if (!file.exists()) {
            return def;
        }
        try {
            return fromJson(key, Files.readString(file.toPath(), StandardCharsets.UTF_8), def);
        } catch (IOException e) {
            Bukkit.getLogger().warning("Could not read " + file + ": " + e);
            return def;
        }
    }

    @Override
    public synchronized void save(String key, T value) {
        File file = new File(folder, key + ".json");
        try {
            if (value == null) {
                Files.deleteIfExists(file.toPath());
            } else {
                folder.mkdirs();
                Files.writeString(file.toPath(), gson.toJson(value, type), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Bukkit.getLogger().warning("Could not write " + file + ": " + e);
        }
    }
}
