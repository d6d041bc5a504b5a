package com.ixtavio.cmn.func.mixnet.api;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The answer to a NetRequest: its HTTP status and the body's stream, open until close().
 */
public final class NetResponse implements Closeable {
    public final int code;
    public final InputStream inputStream;
    private final Closeable mSource;

    public NetResponse(int code, InputStream inputStream, Closeable source) {
        this.code = code;
        this.inputStream = inputStream;
        mSource = source;
    }

    @Override
    public void close() {
        try {
            if (mSource != null) {
                mSource.close();
            }
        } catch (IOException e) {
            // the body is dropped either way
        }
    }
}
