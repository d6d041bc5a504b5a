package app.core;

import android.net.Uri;

/** What a capture gave: its result code (index), the image's file uri, and a message (label). */
public class ImageSourceInfo {
    private final int index;
    private final Uri uri;
    private final String label;

    public ImageSourceInfo(int index, Uri uri, String label) {
        this.index = index;
        this.uri = uri;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public Uri getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }
}
