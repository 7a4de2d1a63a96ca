// Stand-in for net.minecraft.network.FriendlyByteBuf: a growing byte buffer, written then read in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private ByteBuffer bytes = ByteBuffer.allocate(256);
    private int readIndex;

    /** The bytes written so far. */
    public byte[] array() {
        byte[] written = new byte[bytes.position()];
        bytes.get(0, written);
        return written;
    }

    public void writeBytes(byte[] data) { room(data.length).put(data); }
    public void writeInt(int value) { room(4).putInt(value); }
    public void writeFloat(float value) { writeInt(Float.floatToIntBits(value)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public int readInt() {
        if (readIndex + 4 > bytes.position()) throw new IndexOutOfBoundsException("read past the written bytes");
        int value = bytes.getInt(readIndex);
        readIndex += 4;
        return value;
    }

    public void writeBlockPos(BlockPos pos) {
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    /** The buffer, grown first where fewer than n bytes are left. */
    private ByteBuffer room(int n) {
        if (bytes.remaining() < n) bytes = ByteBuffer.allocate(2 * bytes.capacity() + n).put(array());
        return bytes;
    }
}
