/*
 * Builds the top strip of an interstitial ad. A logo bar sits on the left and a rounded pill on
 * the right holds the network-status text, a thin divider and a sound icon. The isOS15Type flag
 * given to the constructor picks which logo-bar class is created, and render and setListener
 * branch on the same flag to reach it. Each render call passes its logo arguments to that bar,
 * reads the network status again and applies the sound state. Taps on the sound icon go to the
 * listener with a flag that is true only when the state is 1.
 */
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.adtemplate.LogoTipBar;
import com.ixtavio.mobad.template.cmn.Utils;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.utils.LogoBar;

/**
 * The layout is built once in the constructor; afterwards only render and setListener change what
 * it shows.
 */
public class InterstitialTitleBar extends BaseRelativeLayout{

    private static final String DEFAULT_NETWORK_COLOR_BACKGROUND = "#26000000";
    private static final int TITLE_BAR_HEIGHT_IN_DP = 28;
    private static final float DEFAULT_NETWORK_CORNER_RADIUS_IN_PX = 14;

    private IBitmapCache mBitmapCache;

    private LogoBar mLogoBar;
    private LogoTipBar mLogoTipBar;
    /**
     * Sound state: 0 shows the off icon, 2 hides the icon, and any other value shows the on icon.
     * It starts at 0, which matches the off drawable set in initView, so a first render with
     * soundOn 0 changes nothing.
     */
    private int mSoundOn = 0;
    private TextView mNetworkStatusTv;
    private TextView mVolumeTv;
    private View mLeftSplit;
    private IAdTemplate.ActionListener mListener;
    /**
     * Fixed at construction. When true only mLogoBar is created and when false only mLogoTipBar
     * is, so the other field stays null.
     */
    private boolean mIsOS15Type;
    /**
     * Both fields are assigned before initView because initView reads the flag and passes the
     * cache to the logo bar.
     */
    public InterstitialTitleBar(Context context, boolean isOS15Type, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        mIsOS15Type = isOS15Type;
        initView();
    }

    private void initView() {
        // Shared params for the logo bar: wrap width, 28dp high, left-aligned with a 24dp left
        // margin. Only the LogoBar branch also adds vertical centering.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), TITLE_BAR_HEIGHT_IN_DP));
        rl.addRule(ALIGN_PARENT_LEFT);
        rl.leftMargin = WinMgrTool.dip2px(getContext(), 24);
        if (mIsOS15Type) {
            mLogoBar = LogoBar.createLogoTip(getContext(), 3, 0, mBitmapCache);
            rl.addRule(CENTER_VERTICAL);
            addView(mLogoBar, rl);
        } else {
            mLogoTipBar = LogoTipBar.createLogoTip(getContext(), mBitmapCache);
            mLogoTipBar.setLeftSplitColor(0x4DFFFFFF);
            addView(mLogoTipBar, rl);
        }

        // The right-hand pill is 102x28dp, right-aligned with a 24dp margin and 12dp horizontal
        // padding. Its children are placed right to left: status text, divider, sound icon.
        GradientDrawable networkStatusDrawable = new GradientDrawable();
        networkStatusDrawable.setColor(Color.parseColor("#8A42464C"));
        networkStatusDrawable.setCornerRadius(WinMgrTool.dip2px(getContext(), DEFAULT_NETWORK_CORNER_RADIUS_IN_PX));
        RelativeLayout networkStatusBg = new RelativeLayout(getContext());
        int padding = WinMgrTool.dip2px(getContext(), 12);
        networkStatusBg.setPadding(padding, 0, padding, 0);
        TemplateUtils.setBackgroundDrawable(networkStatusBg, networkStatusDrawable);
        rl = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(),102),
                WinMgrTool.dip2px(getContext(), 28));
        rl.addRule(ALIGN_PARENT_RIGHT);
        rl.rightMargin = WinMgrTool.dip2px(getContext(), 24);
        addView(networkStatusBg, rl);

        mNetworkStatusTv = new TextView(getContext());
        // An ID is needed because the divider is positioned with LEFT_OF this view.
        mNetworkStatusTv.setId(View.generateViewId());
        mNetworkStatusTv.setTextColor(Color.WHITE);
        mNetworkStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mNetworkStatusTv.setGravity(Gravity.CENTER);
        mNetworkStatusTv.setEllipsize(TextUtils.TruncateAt.END);
        mNetworkStatusTv.setSingleLine();
        mNetworkStatusTv.setMinWidth(WinMgrTool.dip2px(getContext(), 40));
        RelativeLayout.LayoutParams rlTmp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(getContext(),20));
        rlTmp.addRule(ALIGN_PARENT_RIGHT);
        rlTmp.addRule(CENTER_VERTICAL);
        networkStatusBg.addView(mNetworkStatusTv, rlTmp);

        mLeftSplit = new TextView(getContext());
        mLeftSplit.setBackgroundColor(0x4DFFFFFF);
        // An ID is needed because the sound icon is positioned with LEFT_OF this divider.
        mLeftSplit.setId(View.generateViewId());
        rlTmp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), 1),
                WinMgrTool.dip2px(getContext(), 12));
        int margin = WinMgrTool.dip2px(getContext(), 8);
        rlTmp.setMargins(margin, margin, margin, margin);
        rlTmp.addRule(CENTER_VERTICAL);
        rlTmp.addRule(LEFT_OF, mNetworkStatusTv.getId());
        networkStatusBg.addView(mLeftSplit, rlTmp);
        mVolumeTv = new TextView(getContext());
        // Reports whether sound is on as mSoundOn == 1, so state 0 reports false. Taps made before
        // setListener are dropped.
        OnCoordinateClickListener coordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] clickCoord) {
                if (mListener != null) {
                    mListener.onSoundClick(v, clickCoord, (mSoundOn == 1));
                }
            }
        };
        mVolumeTv.setOnClickListener(coordinateClickListener);
        mVolumeTv.setOnTouchListener(coordinateClickListener);
        // Starts with the off drawable so the view agrees with the initial mSoundOn of 0.
        mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_sound_off));
        rlTmp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(),15.7f),
                WinMgrTool.dip2px(getContext(), 13.68f));
        rlTmp.addRule(CENTER_VERTICAL);
        rlTmp.addRule(LEFT_OF, mLeftSplit.getId());
        networkStatusBg.addView(mVolumeTv, rlTmp);
    }

    /**
     * The method does nothing when the state has not changed. State 2 sets the icon to GONE, and
     * switching back to 0 or 1 makes it visible again with the matching drawable.
     */
    private void showSound(int soundOn) {
        // An unchanged state returns at once, so repeated renders with the same value do not
        // reload the drawable.
        if (mSoundOn != soundOn) {
            mSoundOn = soundOn;
            if (mSoundOn == 0) {
                //静音按钮
                mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_sound_off));
                mVolumeTv.setVisibility(VISIBLE);
            } else if(mSoundOn == 2){
                //直接隐藏静音图标
                mVolumeTv.setVisibility(GONE);
            }else {
                //正常声音
                mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_sound_on));
                mVolumeTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Exactly one logo bar exists, chosen by mIsOS15Type, and it receives the logo, tip and
     * description arguments.
     */
    public void render(boolean showLogo, int soundOn, String endTips, boolean showLogoIcon, FileData logo, String desc) {
        if(mIsOS15Type){
            mLogoBar.showSurfaceTips(showLogo,endTips,showLogoIcon,logo,desc);
        }else {
            mLogoTipBar.showWithTip(showLogo, endTips,  showLogoIcon, logo, desc);
        }
        // The network text is read only here, so it stays as it was at the last render.
        mNetworkStatusTv.setText(Utils.getNetworkStatus(getContext()));
        showSound(soundOn);
    }

    /**
     * Stores the listener for sound taps and also hands it to whichever logo bar was created, so
     * that bar's own clicks reach the same listener.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        if(mIsOS15Type){
            mLogoBar.setListener(listener);
        }else {
            mLogoTipBar.setListener(listener);
        }
    }
}
