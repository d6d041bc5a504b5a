// Stand-in for the vendored subsampling-scale-image-view library (not served by the registry): a plain view with the
// library's (context, attrs) constructor, the one SubsamplingScaleTapImageView calls; it shows no image.
package com.syvonix.lib.applet.externallib.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SubsamplingScaleImageView extends View {

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
