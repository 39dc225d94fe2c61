/*
 * Copies out ByteBuffer contents and converts between short and byte arrays in big-endian order,
 * two bytes per short.
 */
package app.virtual.apps;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteUtils {

    /**
     * Consumes the buffer, advancing position to limit; read-only buffers yield null and are left
     * untouched.
     */
    public static byte[] remainingBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.limit() - buffer.position()];
        if (buffer.isReadOnly()) {
            return null;
        }
        buffer.get(bytes);
        return bytes;
    }

    /**
     * dest must have room for bb's remaining bytes, or put throws BufferOverflowException. bb's
     * position and limit are restored, so it looks unread afterwards.
     */
    public static ByteBuffer copyRemaining(ByteBuffer bb, ByteBuffer dest) {
        int origPos = bb.position();
        int origLim = bb.limit();
        if (dest == null) {
            dest = ByteBuffer.allocate(bb.remaining());
        }
        dest.put(bb);
        ((Buffer) dest).flip();
        ((Buffer) bb).position(origPos);
        ((Buffer) bb).limit(origLim);
        return dest;
    }

    public static byte[] shortsToBytes(short[] shortArray) {
        int size = shortArray.length;
        byte[] result = new byte[size << 1];
        for (int i = 0; i < size; i++) {
            int pos = i << 1;
            // High byte first: 0x1234 becomes 0x12 then 0x34.
            result[pos] = (byte) (shortArray[i] >> 8);
            result[pos + 1] = (byte) (shortArray[i] >> 0);
        }
        return result;
    }

    public static short[] bytesToShorts(byte[] b) {
        // An odd trailing byte is dropped: 5 bytes give 2 shorts.
        int size = b.length >> 1;
        short[] results = new short[size];
        for (int i = 0; i < size; i++) {
            int pos = i << 1;
            // Masking the low byte stops sign extension: {0x12, 0xF0} gives 0x12F0, not 0xFFF0.
            results[i] = (short) ((b[pos] << 8) | (b[pos + 1] & 0xff));
        }
        return results;
    }
}
