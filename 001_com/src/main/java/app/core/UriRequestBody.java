package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** A form file's content, read from its uri through the content resolver while the request is written. */
public class UriRequestBody extends RequestBody {
    private final MediaType mediaType;
    private final Uri uri;
    private final Context context;

    public UriRequestBody(MediaType mediaType, Uri uri, Context context) {
        this.mediaType = mediaType;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (Source source = Okio.source(in)) {
            sink.writeAll(source);
        }
    }
}
