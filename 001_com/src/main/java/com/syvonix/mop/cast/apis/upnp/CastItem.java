/*
 * Media that can be cast, identified by URL and ID. DidlBuilder picks the DIDL item type by which
 * sub-interface an item implements, checking VideoItem first.
 */
package com.syvonix.mop.cast.apis.upnp;

import androidx.annotation.NonNull;

public interface CastItem {

    interface ContainerItem extends CastItem {
        long getSize();
    }

    interface TimedItem extends CastItem {
        long getSize();
        long getDuration();
    }

    /**
     * 视频投屏
     */
    interface VideoItem extends CastItem {
        long getSize();
        long getDuration();
        long getBitrate();
    }

    @NonNull
    String getUrl();

    @NonNull
    String getId();

    /**
     * 返回名称
     * @return name
     */
    String getName();
}
