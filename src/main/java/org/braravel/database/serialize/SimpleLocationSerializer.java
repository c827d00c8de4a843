/*
 * Converts SimpleLocation to and from a flat JSON object holding a world string and integer x, y
 * and z. Both methods use the same four keys, so renaming a key on one side stops stored data from
 * being read back.
 */
package org.braravel.database.serialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

import org.generallib.database.serialize.Serializer;
import org.braravel.costants.loc.SimpleLocation;

public class SimpleLocationSerializer implements Serializer<SimpleLocation> 
{
    @Override
    public JsonElement serialize(SimpleLocation location, Type type, JsonSerializationContext context) 
    {
        JsonObject obj = new JsonObject();
        obj.addProperty("world", location.getWorld());
        obj.addProperty("x", location.getX());
        obj.addProperty("y", location.getY());
        obj.addProperty("z", location.getZ());
        
        return obj;
    }
    
    @Override
    public SimpleLocation deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException
    {
        // The cast throws ClassCastException if the stored element is not an object. If a key is
        // missing, get returns null and the call after it fails.
        JsonObject obj = (JsonObject)json;
        
        String world = obj.get("world").getAsString();
        int x = obj.get("x").getAsInt();
        int y = obj.get("y").getAsInt();
        int z = obj.get("z").getAsInt();
        
        return new SimpleLocation(world, x, y, z);
    }
}
