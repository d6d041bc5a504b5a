// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only. A plain
// container; the stand-in SDK plays no ad video in it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
