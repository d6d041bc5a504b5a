/*
 * Supplies an upload body whose bytes come from a content Uri. Size and MIME type are whatever the
 * fields hold, while readTo opens the Uri through the ContentResolver unless a stream is already
 * set, copies all of it into the sink, and then closes and clears the stream.
 */
package app.core.v100800;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class ContentUriDataSource extends UploadBody {

    public Context context;

    public long size;

    public MimeType mimeType;

    public Uri uri;

    public InputStream inputStream;

    @Override
    public final long getSize() {
        return this.size;
    }

    @Override
    public final MimeType getMimeType() {
        return this.mimeType;
    }

    @Override
    public final void readTo(BufferSink sink) throws FileNotFoundException {
        ReadSource source = null;
        try {
            try {
                // A stream set beforehand is used as it is; otherwise openInputStream can throw
                // FileNotFoundException when the Uri cannot be opened.
                if (this.inputStream == null) {
                    this.inputStream = this.context.getContentResolver().openInputStream(this.uri);
                }
                source = BundleUtils.inputSource(this.inputStream);
                sink.writeAll(source);
            } finally {
                CloseUtils.closeQuietly(source);
                InputStream inputStream = this.inputStream;
                if (inputStream != null) {
                    inputStream.close();
                }
                this.inputStream = null;
            }
        } catch (Throwable th) {
            // Any failure, checked or not, reaches the caller unchanged instead of being wrapped.
            throw rethrow(th);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The call never returns normally; the RuntimeException return type only lets callers
        // write it after throw.
        throw (T) thrown;
    }
}
