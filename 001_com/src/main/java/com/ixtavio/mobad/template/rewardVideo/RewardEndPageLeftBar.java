/*
 * Builds a rounded, semi-transparent horizontal bar for a reward video's end page, holding a
 * logo/tip bar, a thin vertical divider and a fixed reward label, in that order. The constructor
 * builds all three children through initView, so the logo bar exists before setAppInfo or
 * setListener can reach it. setAppInfo fills the logo bar from ad display data, and setListener
 * hands click actions to it.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.adtemplate.LogoTipBar;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.data.AdShowData;

public class RewardEndPageLeftBar extends LinearLayout {
    private final static String TAG = "RewardEndPageLeftBar";
    /**
     * Padding values are in dp and converted to pixels in initView: 12dp on both left and right,
     * 4dp on top and bottom.
     */
    private final static int PADDING_LEFT = 12;
    private final static int PADDING_TOP = 4;
    private final IBitmapCache mIBitmapCache;
    private LogoTipBar mLogoTipBar;
    private View mSplit;
    private BaseTextView mRewardText;
    private IAdTemplate.ActionListener mListener;

    public RewardEndPageLeftBar(Context context, IBitmapCache iBitmapCache) {
        super(context);
        mIBitmapCache = iBitmapCache;
        initView();
    }

    /**
     * Static factory with the same effect as calling the constructor.
     */
    public static RewardEndPageLeftBar createRewardLeftBar(Context context, IBitmapCache iBitmapCache) {
        return new RewardEndPageLeftBar(context, iBitmapCache);
    }

    private void initView() {
        // LinearLayout defaults to horizontal orientation, so this centers every child vertically
        // within the bar's height.
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(WinMgrTool.dip2px(getContext(), 14));
        // ARGB colour: an alpha of 0x8A (138 of 255) makes the background about 54% opaque.
        drawable.setColor(0x8A42464C);
        setBackground(drawable);

        int paddingTop = WinMgrTool.dip2px(getContext(), PADDING_TOP);
        int paddingLeft = WinMgrTool.dip2px(getContext(), PADDING_LEFT);
        setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

        mLogoTipBar = LogoTipBar.createEndPageLogoTipCustomColor(getContext(), 0, mIBitmapCache);
        // The logo bar takes the bar's full height and only as much width as its content needs.
        LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mLogoTipBar, tipLayoutParams);

        mSplit = new View(getContext());
        mSplit.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        // The divider is 1dp wide and 12dp tall, with an 8dp gap after the logo bar.
        LayoutParams splitLayoutParams = new LayoutParams(WinMgrTool.dip2px(getContext(), 1), WinMgrTool.dip2px(getContext(), 12));
        splitLayoutParams.leftMargin = WinMgrTool.dip2px(getContext(), 8);
        addView(mSplit, splitLayoutParams);

        mRewardText = new BaseTextView(getContext());
        // Setting the size in dip rather than sp keeps the label from scaling with the system font
        // size.
        mRewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRewardText.setText("已获得奖励");
        mRewardText.setTextColor(0xE6FFFFFF);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = WinMgrTool.dip2px(getContext(), 8);
        addView(mRewardText, textParams);
        setBackground(drawable);
    }

    /**
     * Forwards the feedback flag, logo flag, logo URL and logo text unchanged to the logo bar.
     */
    public void setAppInfo(AdShowData appInfo) {
        if (mLogoTipBar != null) {
            mLogoTipBar.show(appInfo.showFeedback, appInfo.showLogo,appInfo.logoUrl, appInfo.logoTxt);
        }
    }

    /**
     * The bar adds no click handling of its own, so any actions come through the logo bar.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        if (mLogoTipBar != null) {
            mLogoTipBar.setListener(mListener);
        }
    }
}
