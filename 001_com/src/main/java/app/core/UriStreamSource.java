/*
 * Opens an InputStream for a content Uri through the context's ContentResolver, opening a new
 * stream on each openStream call; the caller must close it.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import app.core.v100800.InputSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * 内容来源： uri
 */
public class UriStreamSource implements InputSource {
    public Context context;
    public Uri uri;

    public UriStreamSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public InputStream openStream() throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }
}
