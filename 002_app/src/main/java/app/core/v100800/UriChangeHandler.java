package app.core.v100800;

import android.net.Uri;

/** Hears that a source moved from one uri to another (a download replaced it with a local file). */
public interface UriChangeHandler<T> {
    void onUriChanged(Uri from, Uri to);
}
