// Stand-in for the ad SDK's template bottom area view (renderer): renders nothing.
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdShowData;

public class BlockBottomAreaView extends FrameLayout {
    private BlockBottomAreaView(Context context) { super(context); }

    public static BlockBottomAreaView createBlueBottomAreaView(Context context, int type, boolean b1, IBitmapCache cache, boolean b2) {
        return new BlockBottomAreaView(context);
    }

    public void render(AdShowData data, IBitmapCache cache, boolean destroyed) { }
    public void setListener(IAdTemplate.ActionListener listener) { }
}
