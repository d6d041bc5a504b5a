package org.brivirel.bridge;

import java.nio.ByteBuffer;

/** A typed view on binary data for JS; the subclass names the element type. */
public abstract class JSTypedArray extends JSValue {

    protected final ByteBuffer mByteBuffer;

    protected JSTypedArray(ByteBuffer byteBuffer) {
        mByteBuffer = byteBuffer;
    }

    public ByteBuffer getByteBuffer() {
        return mByteBuffer;
    }

    @Override
    public int getType() {
        return TYPED_ARRAY;
    }
}
