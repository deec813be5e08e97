// Stand-in for the game's class, not the real Minecraft one: the tag as a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    private Number number(String key) { return tags.get(key) instanceof Number n ? n : 0; }

    public void m_128362_(String key, UUID value) { tags.put(key, value); }
    public UUID m_128342_(String key) { return (UUID) tags.get(key); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof UUID; }
    public void m_128359_(String key, String value) { tags.put(key, value); }
    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public boolean m_128471_(String key) { return number(key).intValue() != 0; }
    public void m_128347_(String key, double value) { tags.put(key, value); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public void m_128350_(String key, float value) { tags.put(key, value); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public void m_128365_(String key, Tag value) { tags.put(key, value); }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    /**
     * The type argument is ignored, so any stored list comes back, whereas the game gives an empty
     * list when the element type differs.
     */
    public ListTag m_128437_(String key, int type) { return tags.get(key) instanceof ListTag list ? list : new ListTag(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public void m_128473_(String key) { tags.remove(key); }

    /** Type ids as the game numbers them: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 UUID. */
    public boolean m_128425_(String key, int type) {
        Object value = tags.get(key);
        int actual = value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5
                : value instanceof Double ? 6 : value instanceof String ? 8 : value instanceof ListTag ? 9
                : value instanceof CompoundTag ? 10 : value instanceof UUID ? 11 : 0;
        // Type 99, which the game matches against any number, matches nothing here, and 11 stands
        // for a stored UUID, where the game uses an int array.
        return actual == type;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof Tag tag ? tag.m_6426_() : value));
        return copy;
    }
}
