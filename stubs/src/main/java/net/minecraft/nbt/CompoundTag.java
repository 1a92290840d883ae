// Stand-in for Minecraft's CompoundTag: only what veltatix calls, not the real one.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named values: Byte (booleans), Integer, Long, Float, String, int[], ListTag or CompoundTag. */
public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    private static int typeOf(Object v) {
        return v instanceof Byte ? 1 : v instanceof Short ? 2 : v instanceof Integer ? 3 : v instanceof Long ? 4
                : v instanceof Float ? 5 : v instanceof Double ? 6 : v instanceof String ? 8 : v instanceof ListTag ? 9
                : v instanceof CompoundTag ? 10 : v instanceof int[] ? 11 : 0;
    }

    private Number num(String key) {
        return map.get(key) instanceof Number n ? n : 0;
    }

    public void m_128405_(String key, int v) { map.put(key, v); } // putInt

    public void m_128356_(String key, long v) { map.put(key, v); } // putLong

    public void m_128350_(String key, float v) { map.put(key, v); } // putFloat

    public void m_128379_(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); } // putBoolean

    public void m_128359_(String key, String v) { map.put(key, v); } // putString

    public void m_128385_(String key, int[] v) { map.put(key, v); } // putIntArray

    /**
     * The game's put returns the tag that was there before, or null; this stub returns the new
     * value v instead.
     */
    public Tag m_128365_(String key, Tag v) { // put
        map.put(key, v);
        return v;
    }

    public void m_128362_(String key, UUID id) { // putUUID: four ints, as vanilla
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        map.put(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean m_128403_(String key) { // hasUUID
        return map.get(key) instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) { // getUUID
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Not a UUID: " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public int m_128451_(String key) { return num(key).intValue(); } // getInt

    public long m_128454_(String key) { return num(key).longValue(); } // getLong

    public float m_128457_(String key) { return num(key).floatValue(); } // getFloat

    public boolean m_128471_(String key) { return num(key).byteValue() != 0; } // getBoolean

    public String m_128461_(String key) { // getString
        return map.get(key) instanceof String s ? s : "";
    }

    public int[] m_128465_(String key) { // getIntArray
        return map.get(key) instanceof int[] a ? a : new int[0];
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return map.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) { // getList of that element type
        if (map.get(key) instanceof ListTag l && (l.isEmpty() || typeOf(l.get(0)) == elementType)) return l;
        return new ListTag();
    }

    public boolean m_128441_(String key) { return map.containsKey(key); } // contains

    public boolean m_128425_(String key, int type) { // contains with type (99: any number)
        int t = typeOf(map.get(key));
        return t == type || type == 99 && t >= 1 && t <= 6;
    }

    public Set<String> m_128431_() { return map.keySet(); } // getAllKeys (live view)

    public boolean m_128456_() { return map.isEmpty(); } // isEmpty

    public void m_128473_(String key) { map.remove(key); } // remove

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        map.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : v));
        return sb.append('}').toString();
    }
}
