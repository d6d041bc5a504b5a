package org.brivirel.bridge;

import java.nio.ByteBuffer;

/** Binary data for a JS ArrayBuffer, kept in a direct buffer the engine can read in place. */
public class JSArrayBuffer extends JSValue {

    private final ByteBuffer mByteBuffer;

    public JSArrayBuffer(byte[] bytes) {
        mByteBuffer = ByteBuffer.allocateDirect(bytes.length);
        mByteBuffer.put(bytes);
        mByteBuffer.rewind();
    }

    public JSArrayBuffer(ByteBuffer byteBuffer) {
        mByteBuffer = byteBuffer;
    }

    /** The buffer itself, not a copy. */
    public ByteBuffer getByteBuffer() {
        return mByteBuffer;
    }

    @Override
    public int getType() {
        return ARRAY_BUFFER;
    }
}
