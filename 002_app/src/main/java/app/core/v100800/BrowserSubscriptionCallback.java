/*
 * Receives MediaBrowser subscription callbacks for a CodecAndPathHolder and checks that its data
 * payload is the expected browser type. onError picks the type from the holder's kind: 1 means
 * ListBrowser and any other value means ItemBrowser. A payload of another type makes the cast
 * throw ClassCastException.
 */
package app.core.v100800;

import android.media.browse.MediaBrowser;
import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

public class BrowserSubscriptionCallback extends MediaBrowser.SubscriptionCallback {
    public final HolderBase owner;

    public BrowserSubscriptionCallback(CodecAndPathHolder codecAndPathHolder) {
        this.owner = codecAndPathHolder;
    }

    @Override
    public final void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> list) {
        ((ItemBrowser) ((CodecAndPathHolder) this.owner).data).getClass();
        MediaBrowserCompat.MediaItem.fromMediaItemList(list);
    }

    @Override
    public final void onError(String parentId) {
        CodecAndPathHolder codecAndPathHolder = (CodecAndPathHolder) this.owner;
        switch (codecAndPathHolder.kind) {
            case 1:
                ((ListBrowser) codecAndPathHolder.data).getClass();
                return;
            default:
                ((ItemBrowser) codecAndPathHolder.data).getClass();
                return;
        }
    }
}
