/*
 * Wraps an output stream and counts the bytes written through it: the length for array writes, one
 * per single-byte write.
 */
package app.core.v100800;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
    public long count;

    public CountingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public final void close() throws IOException {
        this.out.close();
    }

    /**
     * Overridden so the array goes to the wrapped stream in one call instead of byte by byte; the
     * count grows only after the write returns.
     */
    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        this.out.write(bArr, i, i2);
        this.count += i2;
    }

    @Override
    public final void write(int i) throws IOException {
        this.out.write(i);
        this.count++;
    }
}
