package org.brivirel.bridge.typedarrays;

import java.nio.ByteBuffer;

import org.brivirel.bridge.JSTypedArray;

/** Bytes for a JS Uint8Array. */
public class UInt8Array extends JSTypedArray {

    public UInt8Array(ByteBuffer byteBuffer) {
        super(byteBuffer);
    }
}
