/*
 * Handles received content by passing the ContentInfoCompat to ViewCompat.a and returning whatever
 * that call returns.
 */
package app.core.v100800;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiver implements OnReceiveContentViewBehavior {
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompatA) {
        return ViewCompat.a(contentInfoCompatA);
    }
}
