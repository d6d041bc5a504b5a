/*
 * Builds a rounded, semi-transparent pill bar that holds a speaker toggle, a thin separator and a
 * close control, which is a text label for TYPE_2 and an icon for any other type. Taps on the
 * speaker and on the close control are forwarded to the IAdTemplate.ActionListener with their
 * coordinates. render drives the sound state: it tells the optional volume callback first, then
 * swaps the speaker icon or hides it. The separator and close control start hidden, and
 * showCloseView, hideCloseView and showEndStatus toggle them as the ad moves through its phases.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

public class RewardRightBar extends LinearLayout {

    /**
     * Only TYPE_2 gives a text close button; TYPE_1, 0 and any other value build the icon close
     * button.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    private static final int PADDING_LEFT = 12;
    private static final int PADDING_TOP = 4;
    private static final int CLOSE_HEIGHT_DP = 20;

    private TextView mVolumeTv;
    private View mSplit;
    private BaseImageView mImageView;
    private BaseTextView mTvClose;

    private IAdTemplate.ActionListener mListener;

    private RewardTitleBarVolumeCallback mRewardTitleBarVolumeCallback;

    private int mType;
    private int mSoundOn = 0; //声音状态  0 - 静音  1 - 非静音  2 - 隐藏
    private static final String TEXT_CLOSE = "关闭广告";

    public static final int EC_WINDOW_NOT_SHOW = 0;
    public static final int EC_WINDOW_SHOW_NO_REWARD = 1;
    public static final int EC_WINDOW_SHOW_GET_REWARD = 2;

    /**
     * Holds one of the EC_WINDOW_* values passed through setEcRewardStatus.
     */
    private int mEcRewardStatus = EC_WINDOW_NOT_SHOW;

    public static RewardRightBar createRewardRightBar(Context context) {
        // Type 0 matches neither constant, so this bar gets the icon close button and the
        // 0xB3323232 background from the last else branch.
        return createRewardRightBar(context, 0);
    }

    /**
     *
     * @param context Context
     * @param type RewardRightBar.TYPE_1 / RewardRightBar.TYPE_2
     *            RewardRightBar.TYPE_2：文字关闭按钮
     *            其他：图标关闭按钮
     */
    public static RewardRightBar createRewardRightBar(Context context, int type) {
        return new RewardRightBar(context, type);
    }

    public RewardRightBar(Context context, int type) {
        super(context);
        mType = type;
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        // With the 20dp icons and 4dp top and bottom padding the bar is 28dp tall, so a 14dp
        // radius makes both ends fully round.
        drawable.setCornerRadius(WinMgrTool.dip2px(getContext(), 14));
        if (mType == TYPE_2) {
            drawable.setColor(0x8A42464C);
        } else if (mType == TYPE_1){
            drawable.setColor(0xB2323232);
        } else {
            drawable.setColor(0xB3323232);
        }
        setBackground(drawable);
        int padding4 = WinMgrTool.dip2px(getContext(), PADDING_TOP);
        int padding12 = WinMgrTool.dip2px(getContext(), PADDING_LEFT);
        setPadding(padding12, padding4, padding12, padding4);

        mVolumeTv = new TextView(getContext());
        // The listener field is read at click time, so setListener may be called after
        // construction; clicks before that are dropped. The boolean is true only when mSoundOn is
        // 1, not for muted (0) or hidden (2).
        OnCoordinateClickListener onCoordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coords) {
                if (mListener != null) {
                    mListener.onSoundClick(v, coords, mSoundOn == 1);
                }
            }
        };

        // The same object is set as both click and touch listener, so it sees the touch as well as
        // the click that carries the coordinates.
        mVolumeTv.setOnClickListener(onCoordinateClickListener);
        mVolumeTv.setOnTouchListener(onCoordinateClickListener);
        //设置小喇叭
        mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_off));
        // The speaker uses the same 20x20dp box as the icon close button, so both line up
        // vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP),
                WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP));
        addView(mVolumeTv, layoutParams);

        mSplit = new View(getContext());
        mSplit.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        layoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), 1),
                WinMgrTool.dip2px(getContext(), 12));
        layoutParams.leftMargin = WinMgrTool.dip2px(getContext(), 8);
        // The separator starts hidden and is shown only by showCloseView.
        mSplit.setVisibility(GONE);
        addView(mSplit, layoutParams);

        // Exactly one of mTvClose and mImageView is created here, which is why the show and hide
        // methods null-check both.
        if (mType == TYPE_2) {
            mTvClose = new BaseTextView(getContext());
            mTvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            //透明度占比90%
            mTvClose.setTextColor(Color.parseColor("#E5FFFFFF"));
            mTvClose.setText(TEXT_CLOSE);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = WinMgrTool.dip2px(getContext(), 8);
            mTvClose.setVisibility(GONE);
            addView(mTvClose, layoutParams);
            OnCoordinateClickListener closeClickListener = new OnCoordinateClickListener() {
                @Override
                public void onClick(View v, int[] coords) {
                    if (mListener != null) {
                        mListener.onCloseClick(v, coords);
                    }
                }
            };
            mTvClose.setOnTouchListener(closeClickListener);
            mTvClose.setOnClickListener(closeClickListener);
        } else {
            mImageView = new BaseImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageResource(R.drawable.opos_mobad_drawable_block_close);
            layoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP),
                    WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP));
            layoutParams.leftMargin = WinMgrTool.dip2px(getContext(), 8);
            mImageView.setVisibility(GONE);
            addView(mImageView, layoutParams);
            OnCoordinateClickListener closeClickListener = new OnCoordinateClickListener() {
                @Override
                public void onClick(View v, int[] coords) {
                    if (mListener != null) {
                        mListener.onCloseClick(v, coords);
                    }
                }
            };
            mImageView.setOnTouchListener(closeClickListener);
            mImageView.setOnClickListener(closeClickListener);
        }
    }

    private void showSound(int mode) {
        if (mVolumeTv == null) {
            return;
        }

        // Repeating the current mode returns early, so the drawable is not reloaded.
        if (mSoundOn == mode) {
            return;
        }
        mSoundOn = mode;
        // Mode 1 shows the on icon, mode 2 hides the speaker and separator, and 0 or any other
        // value shows the off icon. Leaving mode 2 only swaps the background; visibility is left
        // as it is.
        if (mode != 0) {
            if (mode != 2) {
                mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_on));
            } else {
                mVolumeTv.setVisibility(GONE);
                mSplit.setVisibility(GONE);
            }
        } else {
            mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_off));
        }
    }

    /**
     * The separator is hidden together with the close control.
     */
    public void hideCloseView() {
        mSplit.setVisibility(GONE);
        if (mImageView != null) {
            mImageView.setVisibility(GONE);
        }

        if (mTvClose != null) {
            mTvClose.setVisibility(GONE);
        }
    }

    /**
     * Because mSoundOn starts at 0, render(0) on a new bar returns here and the callback is not
     * called. For a real change the callback runs before the icon is updated.
     */
    public void render(int mode) {
        if (mSoundOn == mode) {
            return;
        }

        if (mRewardTitleBarVolumeCallback != null) {
            mRewardTitleBarVolumeCallback.setVideoVolume(mode);
        }
        showSound(mode);
    }


    /**
     * The separator is made visible even when the speaker has been hidden by mode 2.
     */
    public void showCloseView() {
        mSplit.setVisibility(VISIBLE);
        if (mImageView != null) {
            mImageView.setVisibility(VISIBLE);
        }

        if (mTvClose != null) {
            mTvClose.setVisibility(VISIBLE);
        }
    }

    public void setEcRewardStatus(int status) {
        mEcRewardStatus = status;
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        this.mListener = listener;
    }

    public void setRewardTitleBarVolumeCallback(RewardTitleBarVolumeCallback rewardTitleBarVolumeCallback) {
        mRewardTitleBarVolumeCallback = rewardTitleBarVolumeCallback;
    }

    /**
     * Receives the same mode value that render gets (0, 1 or 2) before the speaker view changes.
     */
    public interface RewardTitleBarVolumeCallback{
        void setVideoVolume(int mode);
    }

    /**
     * Shows only the close icon at the end. With the speaker and separator gone, its 8dp left
     * margin is reset to 0 so it sits at the bar's padding edge. The params object is changed in
     * place without calling setLayoutParams. For TYPE_2, mImageView is null and the text close
     * view is left unchanged.
     */
    public void showEndStatus() {
        mVolumeTv.setVisibility(GONE);
        mSplit.setVisibility(GONE);
        if (mImageView != null) {
            mImageView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
            layoutParams.leftMargin = 0;
        }
    }

}
