package com.ixtavio.mobad.template.cmn.cardslideview;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Applied to each page during scroll. Position is its offset from the center.
 */
public interface PageTransformer {

    /**
     * transformPage
     * @param view 页面
     * @param position 页面位移
     * @param pagePosition 滑动方向，0为水平
     */
    void transformPage(@NonNull View view, float position, int pagePosition);
}
