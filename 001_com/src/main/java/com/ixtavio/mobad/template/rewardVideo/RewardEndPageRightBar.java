/*
 * Builds a small horizontal bar with rounded corners that holds one close control: a text label
 * when the type is TYPE_1, or a fixed-size icon for any other type. Each variant sends its touches
 * and clicks to one coordinate-aware listener. That listener passes the view and coordinates to
 * the ActionListener's close callback. The type is fixed at construction, while the listener is
 * read only when a click arrives, so it can be set or replaced at any time.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

public class RewardEndPageRightBar extends LinearLayout {

    /**
     * Read only in initView to choose between text and icon; any value other than TYPE_1 gives the
     * icon.
     */
    private int mType;
    public static final int TYPE_1 = 1;

    public RewardEndPageRightBar(Context c, int type) {
        super(c);
        // Must be assigned before initView runs, because initView branches on it.
        mType = type;
        initView();
    }

    private static final int PADDING_TOP = 4;
    private static final int PADDING_LEFT = 12;
    private static final String TEXT_CLOSE = "关闭广告";
    private static final int CLOSE_HEIGHT_DP = 20;

    private BaseTextView mTvClose;
    private BaseImageView mImageView;
    /**
     * Null until setListener is called; each click checks it, so clicks before then are dropped.
     */
    private IAdTemplate.ActionListener mListener;

    private void initView() {
        LinearLayout.LayoutParams params;

        setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable drawable = new GradientDrawable();
        // Corner radius and padding are given in dp and converted to pixels so they scale with
        // screen density.
        drawable.setCornerRadius(WinMgrTool.dip2px(getContext(), 14));
        drawable.setColor(0x8A42464C);
        setBackground(drawable);
        final int pt = WinMgrTool.dip2px(getContext(), PADDING_TOP);
        final int pl = WinMgrTool.dip2px(getContext(), PADDING_LEFT);
        setPadding(pl, pt, pl, pt);

        // Only one of mTvClose and mImageView is ever created; the other field stays null.
        if(mType == TYPE_1) {
            mTvClose = new BaseTextView(getContext());
            mTvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvClose.setTextColor(Color.parseColor("#E5FFFFFF"));
            mTvClose.setText(TEXT_CLOSE);
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(mTvClose, params);

        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
             @Override
             public void onClick(View v, int[] lxy) {
                 if (mListener != null) {
                     mListener.onCloseClick(v, lxy);
                 }
             }
        };

        // The same instance is registered as both touch and click listener, which compiles only
        // because OnCoordinateClickListener serves as both listener types.
        mTvClose.setOnTouchListener(clickListener);
        mTvClose.setOnClickListener(clickListener);

        } else {
            mImageView = new BaseImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageResource(R.drawable.opos_mobad_drawable_block_close);
            // The icon is a square CLOSE_HEIGHT_DP wide and high, and FIT_XY stretches the
            // drawable to fill it.
            params = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP),
                    WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP));
            addView(mImageView, params);

            OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
                @Override
                public void onClick(View v, int[] lxy) {
                    if (mListener != null) {
                        mListener.onCloseClick(v, lxy);
                    }
                }
            };

            mImageView.setOnTouchListener(clickListener);
            mImageView.setOnClickListener(clickListener);
        }
    }

    /**
     * Type 0 is not TYPE_1, so this overload always gives the icon variant.
     */
    public static RewardEndPageRightBar createRewardRightBar(Context context) {
        return new RewardEndPageRightBar(context, 0);
    }

    public static RewardEndPageRightBar createRewardRightBar(Context context, int type) {
        return new RewardEndPageRightBar(context, type);
    }

    /**
     * Replaces any earlier listener; passing null turns off close callbacks.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

}
