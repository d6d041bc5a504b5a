/*
 * Forwards reads, positional reads, writes and open checks to a FileChannel and closes through the
 * FileInputStream. No constructor sets the public fields, so channel and inputStream must be
 * assigned before any call.
 */
package app.core.v100800;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileChannelWrapper implements PositionalChannel {

    public File file;
    public FileInputStream inputStream;
    public FileChannel channel;

    @Override
    public final int readAt(ByteBuffer src, long position) throws IOException {
        return channel.read(src, position);
    }

    @Override
    public final void close() throws IOException {
        // Closing a FileInputStream also closes the channel obtained from it.
        inputStream.close();
    }

    @Override
    public final boolean isOpen() {
        return channel.isOpen();
    }

    @Override
    public final int read(ByteBuffer dst) throws IOException {
        return channel.read(dst);
    }

    @Override
    public final int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }
}
