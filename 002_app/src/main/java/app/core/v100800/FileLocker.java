/*
 * A Closeable with two modes chosen by t. The file constructor opens a FileOutputStream and takes
 * an exclusive lock on its channel, blocking until it is granted; close then releases the lock and
 * closes the stream in a finally block. The second constructor wraps an OutputHandle and an
 * InputStream, and close then closes only the input stream.
 */
package app.core.v100800;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;

public final class FileLocker implements Closeable {
    public final int t;
    public final Object p1;
    public final AutoCloseable p2;

    public FileLocker(File file) throws IOException {
        this.t = 0;
        this.p1 = new FileOutputStream(file);
        try {
            this.p2 = ((FileOutputStream) this.p1).getChannel().lock();
        } catch (Throwable e) {
            ((FileOutputStream) this.p1).close();
            // The stream is closed just above, so a failed lock does not leave the file open.
            throw e;
        }
        if (this.p2 == null) ((FileOutputStream) this.p1).close();
    }

    @Override
    public final void close() throws IOException {
        switch (this.t) {
            case 0:
                try {
                    if (((FileLock) this.p2) != null) {
                        ((FileLock) this.p2).release();
                    }
                } finally {
                    ((FileOutputStream) this.p1).close();
                }
                return;
            default:
                ((InputStream) this.p2).close();
                return;
        }
    }

    public FileLocker(OutputHandle outputHandle, InputStream inputStream) {
        this.t = 1;
        this.p1 = outputHandle;
        this.p2 = inputStream;
    }
}
