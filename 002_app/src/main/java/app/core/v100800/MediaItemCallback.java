/*
 * Adapts MediaBrowser item callbacks to a CodecAndPathHolder. A loaded item is written into a
 * newly obtained Parcel, which is handed to holder.readItem, and a null item is passed on as null.
 * The Parcel is not recycled here, so any recycling is left to readItem.
 */
package app.core.v100800;

import android.media.browse.MediaBrowser;
import android.os.Parcel;

public final class MediaItemCallback extends MediaBrowser.ItemCallback
{
    public final CodecAndPathHolder holder;
    
    public MediaItemCallback(final CodecAndPathHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onError(final String itemId) {
        final CodecAndPathHolder holder = this.holder;
        switch (holder.kind) {
            default: {
                ((ItemBrowser)holder.data).getClass();
                break;
            }
            case 1: {
                ((ListBrowser)holder.data).getClass();
                break;
            }
        }
    }
    
    @Override
    public final void onItemLoaded(final MediaBrowser.MediaItem mediaItem) {
        if (mediaItem == null) {
            this.holder.readItem(null);
            return;
        }
        final Parcel parcel = Parcel.obtain();
        mediaItem.writeToParcel(parcel, 0);
        this.holder.readItem(parcel);
    }
}
