package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;

/**
 * A Wrapping byte channel for internal use.
 * <p>
 * Wraps a standard {@link ByteChannel} as a {@link BufferingByteChannel} to use it internally.
 * </p>
 */
public class ChannelWrapper implements BufferingByteChannel {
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
    public boolean isBufferingInput() {
        if (channel instanceof BufferingByteChannel) {
            return ((BufferingByteChannel) channel).isBufferingInput();
        }
        else {
            return false;
        }
    }

    @Override
    public boolean isBufferingOutput() {
        if (channel instanceof BufferingByteChannel) {
            return ((BufferingByteChannel) channel).isBufferingOutput();
        }
        else {
            return false;
        }
    }

    @Override
    public void flush() throws IOException {
        if (channel instanceof BufferingByteChannel) {
            ((BufferingByteChannel) channel).flush();
        }
    }

    @Override
    public int fill(ByteBuffer bb) throws IOException {
        if (channel instanceof BufferingByteChannel) {
            return ((BufferingByteChannel) channel).fill(bb);
        }
        else {
            // A plain channel has nothing buffered, so 0 bytes are filled.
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

    /**
     * Socket channels report their own mode; other plain channels count as non-blocking.
     */
    @Override
    public boolean isBlocking2() {
        if (channel instanceof SocketChannel) {
            return ((SocketChannel) channel).isBlocking();
        }
        else if (channel instanceof BufferingByteChannel) {
            return ((BufferingByteChannel) channel).isBlocking2();
        }
        else {
            return false;
        }
    }

    public ChannelWrapper(final BufferingByteChannel channel) {
        this.channel = channel;
    }

}
