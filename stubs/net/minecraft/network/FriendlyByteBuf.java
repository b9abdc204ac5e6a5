package net.minecraft.network;

import java.util.*;

/** Stand-in for Minecraft's packet buffer: what is written is read back in the same order. */
public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public void writeInt(int value) { values.add(value); }
    public void writeLong(long value) { values.add(value); }
    public void writeDouble(double value) { values.add(value); }
    public void writeBoolean(boolean value) { values.add(value); }
    public void m_130087_(byte[] bytes) { values.add(bytes.clone()); }
    /**
     * Mismatched reads throw ClassCastException here, where Minecraft reinterprets the bytes.
     */
    public int readInt() { return (Integer) values.poll(); }
    public long readLong() { return (Long) values.poll(); }
    public double readDouble() { return (Double) values.poll(); }
    public boolean readBoolean() { return (Boolean) values.poll(); }
    public byte[] m_130052_() { return (byte[]) values.poll(); }
}
