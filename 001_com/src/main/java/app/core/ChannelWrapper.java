/*
 * Adapts a plain ByteChannel to the WrappedByteChannel interface. Read, write, close and isOpen go
 * straight to the wrapped channel. The extra read-more and write-more hooks delegate only when the
 * wrapped channel is itself a WrappedByteChannel; otherwise they report that nothing is pending.
 * isBlocking asks a SocketChannel or a nested wrapper, and answers false for any other channel.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;
import org.java_websocket.WrappedByteChannel;

/**
 * A Wrapping byte channel for internal use.
 * <p>
 * Wraps a standard {@link ByteChannel} as a {@link WrappedByteChannel} to use it internally.
 * </p>
 */
public class ChannelWrapper implements WrappedByteChannel {
    /**
     * Delegate for every call; assigned once by either constructor.
     */
    public final ByteChannel channel;

    /**
     * Instantiates a new Channel wrapper.
     *
     * @param channel the channel
     */
    public ChannelWrapper(final ByteChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public boolean isNeedRead() {
        // A plain channel holds no extra buffered data, so false tells the caller that no readMore
        // pass is needed.
        if (channel instanceof WrappedByteChannel) {
            return ((WrappedByteChannel) channel).isNeedRead();
        }
        else {
            return false;
        }
    }

    @Override
    public boolean isNeedWrite() {
        if (channel instanceof WrappedByteChannel) {
            return ((WrappedByteChannel) channel).isNeedWrite();
        }
        else {
            return false;
        }
    }

    @Override
    public void writeMore() throws IOException {
        // For a plain channel there is nothing left to flush, so this does nothing.
        if (channel instanceof WrappedByteChannel) {
            ((WrappedByteChannel) channel).writeMore();
        }
    }

    @Override
    public int readMore(ByteBuffer bb) throws IOException {
        if (channel instanceof WrappedByteChannel) {
            // Returns the number of bytes the nested wrapper moved into bb; a plain channel
            // reports 0 bytes.
            return ((WrappedByteChannel) channel).readMore(bb);
        }
        else {
            return 0;
        }
    }

    /* (non-Javadoc)
     * @see java.nio.channels.Channel#close()
     */
    @Override
    public void close() throws IOException {
        channel.close();
    }

    /* (non-Javadoc)
     * @see java.nio.channels.Channel#isOpen()
     */
    @Override
    public boolean isOpen() {
        return channel.isOpen();
    }

    /* (non-Javadoc)
     * @see java.nio.channels.ReadableByteChannel#read(java.nio.ByteBuffer)
     */
    @Override
    public int read(ByteBuffer dst) throws IOException {
        return channel.read(dst);
    }

    /* (non-Javadoc)
     * @see java.nio.channels.WritableByteChannel#write(java.nio.ByteBuffer)
     */
    @Override
    public int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }

    @Override
    public boolean isBlocking() {
        // SocketChannel is checked first because it exposes its own blocking mode. Any other
        // channel, for example a FileChannel, is reported as non-blocking.
        if (channel instanceof SocketChannel) {
            return ((SocketChannel) channel).isBlocking();
        }
        else if (channel instanceof WrappedByteChannel) {
            return ((WrappedByteChannel) channel).isBlocking();
        }
        else {
            return false;
        }
    }

    /**
     * When the argument's static type is WrappedByteChannel, Java picks this overload, and the
     * hook methods above then delegate to it.
     */
    public ChannelWrapper(final WrappedByteChannel channel) {
        this.channel = channel;
    }

}
