/*
 * Shows a level as a row of dot images, with the first ones drawn as on and the rest as off.
 * setDotsNum must run first to build the row. setPercent then swaps the images of the existing
 * children only, looking the drawables up by name through ResourceUtil on each call.
 */
package com.nearme.instant.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class VolumePercentIndicator extends LinearLayout {

    private int mDotsNum;

    private LayoutInflater mLayoutInflater;

    /**
     * Each dot shows its image at its own size and gets the same left and right margin from a
     * named dimension resource.
     */
    private ImageView createVolumeBg() {
        ImageView bg = new ImageView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(ResourceUtil.getInstance().getDimensionID("runtime_video_adjust_item_margin"));
        layoutParams.rightMargin = getResources().getDimensionPixelSize(ResourceUtil.getInstance().getDimensionID("runtime_video_adjust_item_margin"));
        bg.setLayoutParams(layoutParams);
        bg.setImageResource(ResourceUtil.getInstance().getDrawableResID("runtime_volume_item_bg"));
        return bg;
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    public void setDotsNum(int num) {
        // Rebuilding removes every earlier child, so repeated calls never stack dots. A count of
        // zero or less leaves the row empty.
        this.removeAllViews();
        mDotsNum = num;
        for (int i = 0; i < num; i++) {
            final ImageView dot = createVolumeBg();
            this.addView(dot);
        }
    }

    public VolumePercentIndicator(Context context) {
        super(context);
        init();
    }

    public VolumePercentIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumePercentIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPercent(float percent) {

        if (percent < 0) {
            percent = 0;
        } else if (percent > 1.0f) {
            percent = 1.0f;
        }

        // The count is truncated: with 10 dots, 0.37 lights 3 and 0.99 lights 9, and only 1.0
        // lights all of them.
        int activeNum = (int)(percent * mDotsNum);
        int totalNum = this.getChildCount();
        // Loops over the actual children and casts each to ImageView. Before setDotsNum the row
        // has no children and nothing changes.
        for (int i = 0; i < totalNum; i++) {
            if (i < activeNum) {
                ((ImageView) this.getChildAt(i)).setImageResource(ResourceUtil.getInstance().getDrawableResID(
                        "runtime_volume_item_on"));
            } else {
                ((ImageView) this.getChildAt(i)).setImageResource(ResourceUtil.getInstance().getDrawableResID(
                        "runtime_volume_item_off"));
            }
        }
    }
}
