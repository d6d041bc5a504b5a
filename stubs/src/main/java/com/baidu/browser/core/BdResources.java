// Stand-in for the resources object of Baidu's browser core library (no registry serves it) that
// BdApplicationWrapper.getResources() hands out: the application's resources, which also decode an
// image resource to a bitmap (getImage, the one member its callers add).
package com.baidu.browser.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BdResources extends Resources {

    public BdResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    public Bitmap getImage(int resId) {
        return BitmapFactory.decodeResource(this, resId);
    }
}
