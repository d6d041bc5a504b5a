/*
 * Holds static one-line wrappers around Android and java.util.concurrent calls: reading EXIF data
 * from a stream, parsing HTML text, completing, failing or cancelling a CompletableFuture, and
 * filling a ConcurrentHashMap entry.
 */
package app.core.v100800;

import android.media.ExifInterface;
import android.text.Html;
import android.text.Spanned;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AndroidCompat {
    public static ExifInterface readExif(InputStream inputStream) {
        // Any failure from the ExifInterface constructor, including a checked IOException, reaches
        // the caller unchanged and unwrapped.
        try {
            return new ExifInterface(inputStream);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * The parameter order is flags first, then source text, which is the reverse of Html.fromHtml.
     */
    public static Spanned fromHtmlText(int i, String str) {
        return Html.fromHtml(str, i);
    }

    public static void cancelFuture(CompletableFuture future) {
        // Passing false cancels the future without interrupting a thread that may be running its
        // task.
        future.cancel(false);
    }

    public static void completeFuture(CompletableFuture future, TrackPlaceholder value) {
        future.complete(value);
    }

    public static void failFuture(CompletableFuture future, Throwable error) {
        future.completeExceptionally(error);
    }

    public static void computeIfAbsentEntry(ConcurrentHashMap map, String key, EntryFactory valueFactory) {
        // The factory runs only when the key has no value; the stored or created value is not
        // returned to the caller.
        map.computeIfAbsent(key, valueFactory);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
