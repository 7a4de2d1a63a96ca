// Stand-in for net.minecraft.nbt.CompoundTag: named values, with the game's defaults for missing keys.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public float getFloat(String key) { return get(key, Float.class, 0f); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public String getString(String key) { return get(key, String.class, ""); }
    public CompoundTag getCompound(String key) { return get(key, CompoundTag.class, new CompoundTag()); }

    /** Only lists of compounds (type 10) are stored here. */
    public ListTag getList(String key, int type) { return get(key, ListTag.class, new ListTag()); }

    /**
     * Missing or wrong-typed keys give the default, as the game's getters do. getList above
     * ignores its type argument, where the game returns an empty list on a mismatch.
     */
    private <T> T get(String key, Class<T> type, T missing) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : missing;
    }
}
