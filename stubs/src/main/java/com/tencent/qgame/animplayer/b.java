// Stand-in for Tencent's VAP animation player (no registry serves it): the members TaskRunnable3 calls.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

/** The player's view; g is the texture view it shows frames on. */
public class b extends FrameLayout {
    public TextureView g;

    public b(Context context) {
        super(context);
    }
}
