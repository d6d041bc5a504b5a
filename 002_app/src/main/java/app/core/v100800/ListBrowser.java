/*
 * On API 23 and above, construction builds a CodecAndPathHolder with 1 and this instance and
 * passes it to a new MediaItemCallback; no reference is kept.
 */
package app.core.v100800;

import android.os.Build;

public abstract class ListBrowser {
    public ListBrowser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CodecAndPathHolder holder = new CodecAndPathHolder(1, this);
            new MediaItemCallback(holder);
        }
    }
}
