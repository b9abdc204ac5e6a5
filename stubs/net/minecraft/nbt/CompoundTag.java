package net.minecraft.nbt;

import java.util.*;

/** Stand-in for Minecraft's NBT compound. */
public class CompoundTag implements Tag {
    private static final Map<Class<?>, Integer> TYPES = Map.of(Byte.class, 1, Long.class, 4, Double.class, 6,
            byte[].class, 7, String.class, 8, ListTag.class, 9, CompoundTag.class, 10);
    private Map<String, Object> tags = new HashMap<>();

    /**
     * Type 99, which Minecraft accepts for any number, never matches here.
     */
    public boolean m_128425_(String key, int type) {
        return tags.containsKey(key) && TYPES.get(tags.get(key).getClass()) == type;
    }

    public void m_128365_(String key, Tag value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128347_(String key, double value) { tags.put(key, value); }
    public void m_128382_(String key, byte[] value) { tags.put(key, value); }
    public void m_128359_(String key, String value) { tags.put(key, value); }

    public boolean m_128471_(String key) { return tags.getOrDefault(key, (byte) 0).equals((byte) 1); }
    /**
     * A stored value of another type throws ClassCastException here, where Minecraft returns the
     * default.
     */
    public long m_128454_(String key) { return (Long) tags.getOrDefault(key, 0L); }
    public double m_128459_(String key) { return (Double) tags.getOrDefault(key, 0.0); }
    public byte[] m_128463_(String key) { return (byte[]) tags.getOrDefault(key, new byte[0]); }
    public String m_128461_(String key) { return (String) tags.getOrDefault(key, ""); }
    public CompoundTag m_128469_(String key) { return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) { return m_128425_(key, 9) ? (ListTag) tags.get(key) : new ListTag(); }

    public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }
    public int hashCode() { return tags.hashCode(); }
}
