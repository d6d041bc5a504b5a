/*
 * Copies the body stream of a FetchResponse into a file and reports through the returned boolean
 * whether the copy finished.
 */
package app.core;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes the body of a fetched response to a file.
 */
public final class CachedFile implements CacheWriter {

    public final FetchResponse response;

    public CachedFile(FetchResponse response) {
        this.response = response;
    }

    /**
     * FileOutputStream creates or truncates the file before any byte is read, so a failed read
     * leaves an empty or partial file while false is returned. closeFinally closes each stream,
     * input before output, and attaches any close failure to the first error. Exceptions give
     * false, but Errors propagate.
     */
    @Override
    public final boolean writeBodyToFile(File file) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            Throwable outputError = null;
            try {
                InputStream inputStream = this.response.bodyByteStream();
                Throwable inputError = null;
                try {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable e) {
                    inputError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(inputStream, inputError);
                }
            } catch (Throwable e) {
                outputError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(outputStream, outputError);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
