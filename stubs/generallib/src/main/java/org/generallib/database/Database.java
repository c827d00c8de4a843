// Stand-in for GeneralLib's Database: keyed storage of one type as JSON (Gson).
package org.generallib.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.generallib.database.serialize.Serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public abstract class Database<T> {
    private static final Map<Type, Object> adapters = new LinkedHashMap<>();

    /** Adds a Gson adapter (serializer, deserializer, TypeAdapter or InstanceCreator) used by every Database made afterwards. */
    public static synchronized void registerTypeAdapter(Type type, Object adapter) {
        adapters.put(type, adapter);
    }

    protected final Gson gson;
    protected final Type type;

    protected Database(Type type) {
        this.type = type;
        GsonBuilder builder = new GsonBuilder().enableComplexMapKeySerialization()
                .registerTypeAdapter(Location.class, new LocationSerializer())
                // maps declared as Map come back as the plug-in builds them: String keys case-insensitive and concurrent
                .registerTypeAdapter(Map.class, (InstanceCreator<Map<?, ?>>) t -> t instanceof ParameterizedType p
                        && p.getActualTypeArguments()[0] == String.class
                        ? new ConcurrentSkipListMap<String, Object>(String.CASE_INSENSITIVE_ORDER) : new LinkedHashMap<>());
        synchronized (Database.class) {
            adapters.forEach(builder::registerTypeAdapter);
        }
        gson = builder.create();
    }

    /** Every stored key. */
    public abstract Set<String> getKeys();

    /** The value stored under key, or def when there is none or it can't be read. */
    public abstract T load(String key, T def);

    /** Stores value under key; null removes the key. */
    public abstract void save(String key, T value);

    protected T fromJson(String key, String json, T def) {
        try {
            T value = gson.fromJson(json, type);
            return value == null ? def : value;
        } catch (RuntimeException e) {
            Bukkit.getLogger().warning("Could not read " + key + ": " + e);
            return def;
        }
    }

    private static class LocationSerializer implements Serializer<Location> {
        @Override
        public JsonElement serialize(Location loc, Type type, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.addProperty("world", loc.getWorld() == null ? null : loc.getWorld().getName());
            obj.addProperty("x", loc.getX());
            obj.addProperty("y", loc.getY());
            obj.addProperty("z", loc.getZ());
            obj.addProperty("yaw", loc.getYaw());
            obj.addProperty("pitch", loc.getPitch());
            return obj;
        }

        @Override
        public Location deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            JsonElement world = obj.get("world");
            return new Location(world == null || world.isJsonNull() ? null : Bukkit.getWorld(world.getAsString()),
                    obj.get("x").getAsDouble(), obj.get("y").getAsDouble(), obj.get("z").getAsDouble(),
                    obj.get("yaw").getAsFloat(), obj.get("pitch").getAsFloat());
        }
    }
}
