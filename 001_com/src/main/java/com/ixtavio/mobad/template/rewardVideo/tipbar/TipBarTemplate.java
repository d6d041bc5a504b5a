package com.ixtavio.mobad.template.rewardVideo.tipbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.BackgroundTextView;
import com.ixtavio.mobad.template.data.AdShowData;

/**
 * The video's bottom area: the graphic tip bar when the ad has its material, else a plain click
 * button with the ad's button text.
 */
public class TipBarTemplate {
    private final FrameLayout mRootView;
    private final BaseTipBarView mTipBar;
    private final BackgroundTextView mClickBn;
    private IAdTemplate.ActionListener mListener;

    public TipBarTemplate(Context context, IBitmapCache bitmapCache) {
        mRootView = new FrameLayout(context);
        mTipBar = new GraphicMixTipBar(context, bitmapCache);
        mRootView.addView(mTipBar.getView());
        mClickBn = new BackgroundTextView(context, R.drawable.opos_mobad_drawable_click_bn_normal_red_bg_img,
                R.drawable.opos_mobad_drawable_click_bn_pressed_red_bg_img);
        mClickBn.setGravity(Gravity.CENTER);
        mClickBn.setTextColor(Color.WHITE);
        mClickBn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener != null) {
                    mListener.onBtnClick(v, coordinate);
                }
            }
        };
        mClickBn.setOnClickListener(clickListener);
        mClickBn.setOnTouchListener(clickListener);
        mRootView.addView(mClickBn);
    }

    public View getAdView() {
        return mRootView;
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        mTipBar.setListener(listener);
    }

    public void render(AdShowData showData) {
        boolean tipBar = BaseTipBarView.hasTipBarMaterial(showData);
        mTipBar.getView().setVisibility(tipBar ? View.VISIBLE : View.GONE);
        mClickBn.setVisibility(tipBar ? View.GONE : View.VISIBLE);
        if (tipBar) {
            mTipBar.render(showData);
        } else {
            mClickBn.setText(showData == null ? "" : showData.clickBnText);
        }
    }
}
