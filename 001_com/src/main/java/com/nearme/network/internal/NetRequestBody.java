package com.nearme.network.internal;

import java.io.IOException;

/**
 * The body of a request: its bytes, their length and their content type.
 */
public interface NetRequestBody {

    long getLength() throws IOException;

    String getType();

    byte[] getContent();
}
