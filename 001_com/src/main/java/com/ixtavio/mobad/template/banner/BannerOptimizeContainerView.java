/*
 * Lays out a single banner row inside a RelativeLayout with 16dp side margins. On the left is a
 * 42dp rounded icon, in the middle a vertical column with the app name and logo tip bar on one
 * line and a privacy row under it, and on the right a pill-shaped download button followed by a
 * close icon. The middle column is placed right of the left group and left of the right group, so
 * the left group needs its generated id before the middle is built, and the right group must exist
 * before the middle's LEFT_OF rule is added. Setters return this for chaining, and most of them
 * skip a view that is null.
 */
package com.ixtavio.mobad.template.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.adtemplate.LogoTipBar;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.AdShowData;

import java.util.List;

// 逻辑布局
public class BannerOptimizeContainerView extends BaseRelativeLayout {

    // 左侧容器
    private ViewGroup mViewLeftGroup;
    // 中间容器
    private LinearLayout mViewMiddleGroup;
    //右侧容器
    private LinearLayout mViewRightGroup;
    // icon容器
    private RoundImageView mIvIcon;
    // 关闭
    private BaseImageView mIvClose;

    // 大按钮
    private TextView mBtnDownLad;

    private RoundCornerLayout mRoundCornerLayout;

    // 应用名称
    private TextView mTvAppName;

    // 下载按钮的字体颜色
    private int mBtnTextColor;
    // 底辨提示条
    private LogoTipBar mLogoTipBar;
    // 隐私协议展示的栏
    private BannerPrivacyView mPrivacyView;
    // tip
    private LinearLayout mTipViewLayout;

    /**
     * Stored for showLogoTipBar and passed straight to the privacy view in setListener.
     */
    protected IAdTemplate.ActionListener mListener;
    protected int mImgType;

    private Context mContext;
    /**
     * Kept as a field so the constructor can add the LEFT_OF rule once the right group has an id.
     */
    private RelativeLayout.LayoutParams mMiddleParams;
    protected IBitmapCache mIBitmapCache;

    public final static int ICON_WIDTH_HIGH = 42;

    /**
     * mBtnTextColor is set before the containers are built, because addDownloadBtn reads it for
     * the text and the background.
     */
    public BannerOptimizeContainerView(Context context, int imgType, IBitmapCache iBitmapCache) {
        super(context);
        // Every child view is created with the application context, not with the context passed
        // in.
        mContext = context.getApplicationContext();
        mBtnTextColor = Color.parseColor("#2DA74E");
        mImgType = imgType;
        mIBitmapCache = iBitmapCache;

        RelativeLayout.LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int horizontalPadding = WinMgrTool.dip2px(mContext, 16f);
        containerParams.setMarginStart(horizontalPadding);
        containerParams.setMarginEnd(horizontalPadding);
        setLayoutParams(containerParams);

        // The order left, middle, right matters, because createMiddleContainer reads the left
        // group's id and the LEFT_OF rule needs the right group's id.
        mViewLeftGroup = createLeftContainer();
        if (mViewLeftGroup != null) {
            mViewLeftGroup.setId(View.generateViewId());
            addView(mViewLeftGroup);
        }
        mViewMiddleGroup = createMiddleContainer();
        if (mViewMiddleGroup != null) {
            mViewMiddleGroup.setId(View.generateViewId());
            addView(mViewMiddleGroup);
        }

        mViewRightGroup = createRightContainer();
        if (mViewRightGroup != null) {
            mViewRightGroup.setId(View.generateViewId());
            addView(mViewRightGroup);
            // Without LEFT_OF, a wide middle column could run under the button and close icon.
            mMiddleParams.addRule(LEFT_OF, mViewRightGroup.getId());
        }
    }

    public ViewGroup createLeftContainer() {
        FrameLayout ll = new FrameLayout(mContext);
        RelativeLayout.LayoutParams llLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llLayoutParams);
        // The rule is added after setLayoutParams but still applies, because the view holds this
        // same params object.
        llLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addLeftContainer(ll);
        return ll;
    }

    /**
     * Aligned to the parent's right edge and filled left to right with the download button and
     * then the close icon.
     */
    public LinearLayout createRightContainer() {
        LinearLayout ll = new LinearLayout(mContext);
        RelativeLayout.LayoutParams llLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        llLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ll.setLayoutParams(llLayoutParams);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        addDownloadBtn(ll);
        addIvClose(ll);
        return ll;
    }

    /**
     * Requires mViewLeftGroup to already have its id, since RIGHT_OF reads it here.
     */
    private LinearLayout createMiddleContainer() {
        LinearLayout llMiddle = new LinearLayout(mContext);
        mMiddleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMiddleParams.addRule(RelativeLayout.RIGHT_OF, mViewLeftGroup.getId());
        mMiddleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mMiddleParams.setMarginStart(WinMgrTool.dip2px(mContext, 8));
        llMiddle.setLayoutParams(mMiddleParams);
        llMiddle.setOrientation(LinearLayout.VERTICAL);
        llMiddle.setGravity(Gravity.CENTER_VERTICAL);
        addAppInfo(llMiddle);
        return llMiddle;
    }

    public void addLeftContainer(ViewGroup leftGroup) {
        if(leftGroup == null) {
            return;
        }
        // The icon is a NormalRoundImageView given 8dp, sized 42 by 42 dp inside the left
        // FrameLayout.
        mIvIcon = new NormalRoundImageView(this.mContext, WinMgrTool.dip2px(mContext, 8f));
        int size42 = WinMgrTool.dip2px(mContext, 42);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size42, size42);
        mIvIcon.setLayoutParams(layoutParams);
        leftGroup.addView(mIvIcon);
    }

    /**
     * Only the first bitmap is used. A null or empty list leaves the current image unchanged, and
     * interactionType is ignored.
     */
    public BannerOptimizeContainerView setImageGroup(List<Bitmap> imageGroup, int interactionType) {
        if (imageGroup != null && !imageGroup.isEmpty()) {
            Bitmap bmp = imageGroup.get(0);
            if (mIvIcon != null) {
                mIvIcon.setImageBitmap(bmp);
            }
        }
        return this;
    }

    /**
     * The same listener is registered for both clicks and touches on the close icon.
     */
    public BannerOptimizeContainerView setCloseOnClick(OnCoordinateClickListener l) {
        if (mIvClose != null){
            mIvClose.setOnClickListener(l);
            mIvClose.setOnTouchListener(l);
        }
        return this;
    }

    /**
     * Registered on the container itself, so a click anywhere not handled by a child reaches it.
     */
    public BannerOptimizeContainerView setExtClickListener(OnCoordinateClickListener l) {
        setOnClickListener(l);
        setOnTouchListener(l);
        return this;
    }

    /**
     * Attached to the rounded wrapper rather than the text, so the whole pill is the click target.
     */
    public BannerOptimizeContainerView setBtnClickListener(OnViewChangeClickListener l) {
        if (mRoundCornerLayout != null) {
            mRoundCornerLayout.setOnClickListener(l);
            mRoundCornerLayout.setOnTouchListener(l);
        }
        return this;
    }

    /**
     * Must run before showLogoTipBar for the tip bar to receive the listener.
     */
    public BannerOptimizeContainerView setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        if (mPrivacyView != null) {
            mPrivacyView.setListener(listener);
        }
        return this;
    }

    /**
     * Set on the container and on the button, so mock events on either are reported.
     */
    public BannerOptimizeContainerView setViewInterceptListener(InterceptListener l) {
        setInterceptListener(l);
        if (mRoundCornerLayout != null) {
            mRoundCornerLayout.setInterceptListener(l);
        }
        return this;
    }

    /**
     * An empty name leaves the earlier text in place, so a later render without a title keeps the
     * old one.
     */
    public BannerOptimizeContainerView setAppName(String appName) {
        if (mTvAppName != null && !TextUtils.isEmpty(appName)) {
            mTvAppName.setText(appName);
        }
        return this;
    }

    public BannerOptimizeContainerView setDownloadText(String downloadText) {
        if (mBtnDownLad != null && !TextUtils.isEmpty(downloadText)) {
            mBtnDownLad.setText(downloadText);
        }
        return this;
    }


    /**
     * adShowData is read without a null check whenever the tip bar exists.
     */
    public BannerOptimizeContainerView showLogoTipBar(AdShowData adShowData) {
        if (mLogoTipBar != null) {
            if (mListener != null) {
                mLogoTipBar.setListener(mListener);
            }
            mLogoTipBar.show(adShowData.showFeedback, adShowData.showLogo, adShowData.logoUrl, adShowData.logoTxt);
        }
        return this;
    }
    /**
     * Null app data hides the privacy row; otherwise the row shows the version name and author.
     */
    public BannerOptimizeContainerView setPrivacyContent(AdAppData adAppData) {
        if (adAppData == null) {
            mPrivacyView.setVisibility(GONE);
        } else {
            mPrivacyView.setVisibility(VISIBLE);
            mPrivacyView.render(adAppData.versionName, adAppData.author);
        }
        return this;
    }

    /**
     * A 16dp square close icon with an 8dp start margin after the button.
     */
    private void addIvClose(LinearLayout rightFrameLayout) {
        mIvClose = new BaseImageView(mContext);
        mIvClose.setImageResource(R.drawable.opos_mobad_bottom_img_block_close);
        int size = WinMgrTool.dip2px(mContext, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        int size4 = WinMgrTool.dip2px(mContext, 8);
        lp.setMarginStart(size4);
        rightFrameLayout.addView(mIvClose, lp);
    }
    /**
     * Builds a 72 by 28 dp pill with 12dp side padding and an 11dp start margin. The text is
     * single-line, ellipsized and 12dp in size.
     */
    private void addDownloadBtn(LinearLayout rightFrameLayout) {
        mRoundCornerLayout = new RoundCornerLayout(mContext);
        mRoundCornerLayout.setRadius(90);
        mBtnDownLad = new TextView(mContext);
        int size28 = WinMgrTool.dip2px(mContext, 28);
        int size72 = WinMgrTool.dip2px(mContext, 72f);
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(size72, size28);
        int size11 = WinMgrTool.dip2px(mContext, 11f);
        btnParam.setMarginStart(size11);
        mRoundCornerLayout.setLayoutParams(btnParam);
        int size12 = WinMgrTool.dip2px(mContext, 12f);

        mRoundCornerLayout.setPadding(size12, 0, size12, 0);
        mRoundCornerLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams vl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextPaint tp = mBtnDownLad.getPaint();
        // A 0.8 stroke with FILL_AND_STROKE draws the glyphs slightly bolder than plain fill.
        tp.setStrokeWidth(0.8f);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        mBtnDownLad.setGravity(Gravity.CENTER);
        mBtnDownLad.setLayoutParams(vl);
        mBtnDownLad.setLines(1);
        mBtnDownLad.setEllipsize(TextUtils.TruncateAt.END);
        mBtnDownLad.setTextColor(mBtnTextColor);
        mBtnDownLad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Despite the name, this value is the pill's background: the text green at low alpha.
        final int color = getBtnTextColor();
        mRoundCornerLayout.setBackgroundColor(color);
        mRoundCornerLayout.addView(mBtnDownLad);
        rightFrameLayout.addView(mRoundCornerLayout);
    }

    /**
     * Returns the button text color with alpha 38 of 255, about 15% opaque, so #2DA74E becomes
     * 0x262DA74E.
     */
    public int getBtnTextColor() {
        return ColorUtils.setAlphaComponent(mBtnTextColor, 38);
    }

    /**
     * The tip bar is created first because it is added to the name row right after the name.
     */
    private void addAppInfo(LinearLayout middleLayout) {
        mTipViewLayout = new LinearLayout(mContext);
        mTipViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mTipViewLayout.setLayoutParams(lp);
        mTipViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        addTipBar();
        mTvAppName = new TextView(mContext);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        // Alpha 216 of 255 is about 85% opaque black.
        mTvAppName.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 216));
        mTvAppName.setLines(1);
        mTvAppName.setSingleLine(true);
        // The length filter also applies to setText, so a 12-character title shows only its first
        // 8 characters.
        mTvAppName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTipViewLayout.addView(mTvAppName);
        mTipViewLayout.addView(mLogoTipBar);
        middleLayout.addView(mTipViewLayout);

        // Privacy text is black at alpha 140, about 55% opaque, with 4dp of space above.
        mPrivacyView = BannerPrivacyView.createBlockFixPrivacyView(mContext, ColorUtils.setAlphaComponent(Color.BLACK, 140));
        mPrivacyView.setPadding(0, WinMgrTool.dip2px(mContext, 4f), 0, 0);
        middleLayout.addView(mPrivacyView);
    }

    private void addTipBar() {
        // The tip bar uses black at alpha 51, about 20% opaque, and is 14dp tall with a 4dp left
        // margin from the name.
        mLogoTipBar = LogoTipBar.createLogoTipCustomColor(mContext, ColorUtils.setAlphaComponent(Color.BLACK, 51), mIBitmapCache);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(getContext(), 14));
        params.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        mLogoTipBar.setLayoutParams(params);
    }
}
