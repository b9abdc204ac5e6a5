package net.minecraft.network;

import java.nio.ByteBuffer;

/** Stand-in for Minecraft's packet buffer: what is written is read back in the same order. */
public class FriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
    private int read;

    public void writeInt(int value) { buffer.putInt(value); }
    public void writeLong(long value) { buffer.putLong(value); }
    public void writeDouble(double value) { buffer.putDouble(value); }
    public void writeBoolean(boolean value) { buffer.put((byte) (value ? 1 : 0)); }

    public void m_130087_(byte[] bytes) {
        writeInt(bytes.length);
        buffer.put(bytes);
    }

    public int readInt() { read += 4; return buffer.getInt(read - 4); }
    public long readLong() { read += 8; return buffer.getLong(read - 8); }
    public double readDouble() { read += 8; return buffer.getDouble(read - 8); }
    public boolean readBoolean() { return buffer.get(read++) != 0; }

    public byte[] m_130052_() {
        byte[] bytes = new byte[readInt()];
        buffer.get(read, bytes);
        read += bytes.length;
        return bytes;
    }
}
