/*
 * Scales and fades slider pages by their distance from the centre, pivoting on a side edge for
 * horizontal sliders (pagePosition 0) and on the top or bottom edge otherwise.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 默认的页面动画
 */
public class DefaultTransformer implements PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position, int pagePosition) {

        // The sign of position picks the pivot: positive uses the right or bottom edge, zero or
        // negative the left or top.
        if (pagePosition == 0) {
            if (position > 0) {
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2f);
            } else {//left scroll
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2f);
            }
        } else {
            if (position > 0) {
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(view.getHeight());
            } else {//left scroll
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(0);
            }
        }
        /*
         * 1、将位移的绝对值（0~2）映射为1~0的比例: 1 - |position| / 2
         * 2、位移的绝对值最大取2，这样的话，第三张图后面的页面就不会继续变小了
         */
        float tempPosition = Math.min(Math.abs(position), 2);
        // Example: position 1 gives tempPosition 0.5, scale 0.9 and alpha 0.5^0.8, about 0.57;
        // position 0 gives scale 1 and alpha 1; from distance 2 on, scale stays 0.8 and alpha 0.
        tempPosition = 1 - tempPosition / 2;
        float scale = 0.8f + 0.2f * tempPosition;
        //3、设置放缩
        view.setScaleX(scale);
        view.setScaleY(scale);
        //4、设置透明度
        view.setAlpha((float) Math.pow(tempPosition, 0.8));
    }
}
