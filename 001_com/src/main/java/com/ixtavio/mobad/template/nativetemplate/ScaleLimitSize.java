/*
 * Holds a fixed pair of pixel widths, a maximum and a minimum, with a default pair derived from a
 * density-scaled 360 dp.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

public class ScaleLimitSize {

    public final int mMinWidth;

    public final int mMaxWidth;

    /**
     * The maximum comes first, the reverse of the field order.
     */
    public ScaleLimitSize(int maxWidth, int minWidth) {
        this.mMaxWidth = maxWidth;
        this.mMinWidth = minWidth;
    }


    public static ScaleLimitSize getDefaultLimitSize(Context context) {
        int maxWidth =  WinMgrTool.dip2px(context, 360);
        // The minimum is 60% of the maximum, truncated: a 1080 px maximum gives 648.
        return new ScaleLimitSize(maxWidth,(int)(maxWidth*0.6));
    }

}
