// Stand-in for the game's registry byte buffer (host stub, not the real game): a growable byte buffer
// with a read position.
package net.minecraft;

import java.util.Arrays;

public final class class_9129 {
    private byte[] bytes;
    private int writeIndex;
    private int readIndex;

    public class_9129() { this(new byte[0]); }

    public class_9129(byte[] contents) {
        bytes = contents.clone();
        writeIndex = contents.length;
    }

    public void method_52983(byte[] src) {
        if (writeIndex + src.length > bytes.length) bytes = Arrays.copyOf(bytes, writeIndex + src.length);
        System.arraycopy(src, 0, bytes, writeIndex, src.length);
        writeIndex += src.length;
    }

    public void method_52979(byte[] dst) {
        if (dst.length > readableBytes()) throw new IndexOutOfBoundsException("only " + readableBytes() + " bytes readable");
        System.arraycopy(bytes, readIndex, dst, 0, dst.length);
        readIndex += dst.length;
    }

    public int readableBytes() { return writeIndex - readIndex; }

    /** The bytes written so far. */
    public byte[] written() { return Arrays.copyOf(bytes, writeIndex); }
}
