package app.core.v100800;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Gets the placeholder drawn while the image at url loads. */
public interface PlaceholderListener {
    void setPlaceHolder(Drawable placeholder, Uri url);
}
