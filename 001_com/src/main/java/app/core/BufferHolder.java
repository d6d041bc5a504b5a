/*
 * Declares access to header, body, content and chunk buffers built on Jetty Buffers, with getters
 * and setters for their indexes and lengths, a mark, and the Buffers.Type of each buffer kind.
 */
package app.core;

import org.eclipse.jetty.io.Buffers;

public interface BufferHolder {
    Buffers getHeaderBuffer();

    void setHeaderIndex(int index);

    int getHeaderLength();

    Buffers.Type getRequestType();

    Buffers.Type getResponseType();

    Buffers.Type getContentType();

    Buffers.Type getChunkType();

    int getContentLength();

    int getBodyIndex();

    int getBodyLength();

    void setBodyBuffer(Buffers buffers);

    void setHeaderLength(int headerLength);

    void setBodyIndex(int bodyIndex);

    int getMark();

    void setContentBuffer(Buffers buffers);

    void setChunkLength(int chunkLength);

    void setChunkIndex(int chunkIndex);

    Buffers getChunkBuffer();
}
