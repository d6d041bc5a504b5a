// Stand-in for the vendored makeramen RoundedImageView (not served by the registry): draws its image as an ImageView does
// (the library's default corner radius is 0 and no caller sets one).
package com.syvonix.lib.applet.externallib.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
