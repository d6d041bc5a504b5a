package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.R;

/**
 * The video's title bar: the reward tips (a click on them goes to onVipClick), the sound button
 * and the close button, which shows only when showClose is called.
 */
public class TitleTemplate {
    public interface Listener {
        void onVipClick(View view, int[] location);

        void onVolumeClick(View view, int[] location);

        void onCloseClick(View view, int[] location);
    }

    private final LinearLayout mRootView;
    private final TextView mTipsView;
    private final ImageView mSoundView;
    private final ImageView mCloseView;
    private Listener mListener;

    public TitleTemplate(Context context) {
        mRootView = new LinearLayout(context);
        mRootView.setGravity(Gravity.CENTER_VERTICAL);
        mTipsView = new TextView(context);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setSingleLine();
        mTipsView.setEllipsize(TextUtils.TruncateAt.END);
        mRootView.addView(mTipsView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        int size = WinMgrTool.dip2px(context, 32);
        mSoundView = new ImageView(context);
        mRootView.addView(mSoundView, new LinearLayout.LayoutParams(size, size));
        mCloseView = new ImageView(context);
        mCloseView.setImageResource(R.drawable.opos_mobad_drawable_close);
        mCloseView.setVisibility(View.GONE);
        mRootView.addView(mCloseView, new LinearLayout.LayoutParams(size, size));
        setClick(mTipsView, 0);
        setClick(mSoundView, 1);
        setClick(mCloseView, 2);
    }

    private void setClick(View view, final int which) {
        OnCoordinateClickListener listener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener == null) {
                    return;
                }
                if (which == 0) {
                    mListener.onVipClick(v, coordinate);
                } else if (which == 1) {
                    mListener.onVolumeClick(v, coordinate);
                } else {
                    mListener.onCloseClick(v, coordinate);
                }
            }
        };
        view.setOnClickListener(listener);
        view.setOnTouchListener(listener);
    }

    public View getView() {
        return mRootView;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void showSound(boolean soundEnable) {
        mSoundView.setImageResource(soundEnable ? R.drawable.opos_mobad_drawable_sound_on : R.drawable.opos_mobad_drawable_sound_off);
    }

    public void showClose() {
        mCloseView.setVisibility(View.VISIBLE);
    }

    /**
     * The tips show once the reward is on (the video plays) or the ad has a VIP action.
     */
    public void refresh(int vipStatus, boolean rewardEnable, String tips) {
        boolean show = (rewardEnable || vipStatus != 0) && !TextUtils.isEmpty(tips);
        mTipsView.setText(show ? tips : "");
        mTipsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
