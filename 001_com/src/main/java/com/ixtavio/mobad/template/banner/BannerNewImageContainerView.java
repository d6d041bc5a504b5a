/*
 * Builds a fixed-size rounded banner card in code: an image area on the left, and a right column
 * holding the title, an optional app-info row and a bottom row with the app name and action
 * button. The constructor runs initView, which adds children in a fixed order because later steps
 * anchor to ids and read fields set by earlier ones. Image type 2 takes its own path: a tip bar, a
 * close icon inside the bottom row, and no animators. Every other type gets a close icon in the
 * card's top-right corner plus shrink and flash animators. Callers then fill content through
 * setters that return this, and drive the animators with start, pause, resume and end.
 */
package com.ixtavio.mobad.template.banner;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.adtemplate.LogoTipBar;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.utils.LogoBar;

import java.util.List;

public class BannerNewImageContainerView extends BaseRelativeLayout {

    /**
     * Holds the application context taken in the constructor, and every child view is created with
     * it.
     */
    protected Context mContext;
    protected RoundCornerLayout mAnimationLayout;
    /**
     * Top-right close icon. It is created only for image types other than 2, by initClose.
     */
    protected ImageView mIv15Close;

    private AppInfoView2 mBannerPrivacyView;
    private TextView mBtnDownLad;
    protected Animator mShrinkAnimator;
    protected Animator mSplashAnimator;
    /**
     * Close icon inside the bottom row. It is created only for image type 2, by addIvClose, so
     * setCloseOnClick has no effect for other types.
     */
    private BaseImageView mIvClose;
    private TextView mTvAppName;
    private TextView mTvDes;
    private RoundCornerLayout mMainRoundLayout;
    private RoundCornerLayout mRoundCornerLayout;
    private LogoBar mLogoBar;
    private LogoTipBar mLogoTipBar;
    protected ViewGroup mViewLeftGroup;

    private BaseRelativeLayout mViewDownloadGroup;
    private LinearLayout mViewRightGroup;
    /**
     * Selects the layout variant. Value 2 changes the tip bar, close icon and animators, 0
     * stretches the left image, and 4 changes the close tint.
     */
    protected int mImgType;
    private NormalRoundImageView mLeftImageView;
    protected IAdTemplate.ActionListener mListener;
    /**
     * When false, setExtClickListener registers nothing on the card.
     */
    protected boolean mOpenExtClick = true;
    protected IBitmapCache mIBitmapCache;
    private int mBtnTextColor = Color.parseColor("#2DA74E");


    /**
     * 构造方法
     *
     * @param context      上下文
     * @param imageType    图片类型
     * @param openExtClick 是否开放额外区域点击
     */
    public BannerNewImageContainerView(Context context, int imageType, IBitmapCache iBitmapCache,
                                       boolean openExtClick) {
        super(context);
        // Takes the application context rather than the given one, so the views hold no reference
        // to the caller's context.
        mContext = context.getApplicationContext();
        mImgType = imageType;
        mIBitmapCache = iBitmapCache;
        mOpenExtClick = openExtClick;
        // Runs last so that mImgType, mIBitmapCache and mOpenExtClick are already set when layout
        // decisions read them. A subclass that overrides addLeftContainer has that override run
        // here, before its own constructor body.
        initView();
    }

    /**
     * 添加应用下载容器
     */
    private void addAppDownloadContainer() {
        // A 28-tall row with a 12 top margin. It is appended to the right column after the title
        // and app-info views, so it sits at the bottom of that column.
        mViewDownloadGroup = new BaseRelativeLayout(mContext);
        LayoutParams mViewDownloadGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                WinMgrTool.dip2px(mContext, 28));
        mViewDownloadGroupParams.topMargin = WinMgrTool.dip2px(mContext, 12);
        mViewDownloadGroup.setGravity(Gravity.CENTER_VERTICAL);
        mViewDownloadGroup.setLayoutParams(mViewDownloadGroupParams);
        mViewRightGroup.addView(mViewDownloadGroup);
    }

    /**
     * 添加下载按钮
     */
    private void addDownloadBtn() {
        mRoundCornerLayout = new RoundCornerLayout(mContext);
        // The generated id lets the app name, the close icon and the flash overlay anchor to the
        // button through RelativeLayout rules.
        mRoundCornerLayout.setId(View.generateViewId());
        mRoundCornerLayout.setRadius(90);
        mBtnDownLad = new TextView(mContext);
        int downLadHeight = WinMgrTool.dip2px(mContext, 28);
        int downLadWidth = WinMgrTool.dip2px(mContext, 72);
        LayoutParams mRoundCornerLayoutParams = new LayoutParams(downLadWidth, downLadHeight);
        mRoundCornerLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        mRoundCornerLayout.setLayoutParams(mRoundCornerLayoutParams);
        mRoundCornerLayout.setGravity(Gravity.CENTER);

        LayoutParams mBtnDownLadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Paint btnDownLadPaint = mBtnDownLad.getPaint();
        // FILL_AND_STROKE with a 0.8 stroke width makes the text look slightly bolder without
        // changing the typeface.
        btnDownLadPaint.setStrokeWidth(0.8f);
        btnDownLadPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBtnDownLad.setGravity(Gravity.CENTER);
        mBtnDownLad.setLayoutParams(mBtnDownLadParams);
        mBtnDownLad.setLines(1);
        mBtnDownLad.setEllipsize(TextUtils.TruncateAt.END);
        // A fixed 72 by 28 box, one line of text and end ellipsizing keep long button labels from
        // widening the button.
        mBtnDownLad.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_banner_button_color));
        mBtnDownLad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRoundCornerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_banner_button_background_color));
        mRoundCornerLayout.addView(mBtnDownLad);
        mViewDownloadGroup.addView(mRoundCornerLayout);
    }

    /**
     * 添加4要素布局
     */
    private void addFourLayout() {
        mBannerPrivacyView = new AppInfoView2(mContext, getResources().getColor(R.color.opos_mobad_version_company_color),
                getResources().getColor(R.color.opos_mobad_version_company_split_line_color));
        LinearLayout.LayoutParams mBannerPrivacyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBannerPrivacyViewParams.topMargin = WinMgrTool.dip2px(mContext, 6);
        mViewRightGroup.addView(mBannerPrivacyView, mBannerPrivacyViewParams);
    }

    /**
     * 添加关闭按钮
     */
    private void addIvClose() {
        // Called only for image type 2, after addDownloadBtn, because it rewrites the button's
        // layout params.
        mIvClose = new BaseImageView(mContext);
        mIvClose.setImageResource(R.drawable.opos_mobad_bottom_img_block_close);
        int closeBtnSize = WinMgrTool.dip2px(mContext, 16);
        mIvClose.setId(View.generateViewId());
        LayoutParams mIvCloseParams = new LayoutParams(closeBtnSize, closeBtnSize);
        mIvCloseParams.addRule(ALIGN_PARENT_RIGHT);
        mIvCloseParams.addRule(CENTER_VERTICAL);
        mIvCloseParams.setMarginStart(WinMgrTool.dip2px(mContext, 8));
        // The cast holds because addDownloadBtn set RelativeLayout params on the button. Swapping
        // ALIGN_PARENT_RIGHT for LEFT_OF places the button just left of the close icon, so the two
        // don't overlap.
        LayoutParams mRoundCornerLayoutParams = (LayoutParams) mRoundCornerLayout.getLayoutParams();
        mRoundCornerLayoutParams.removeRule(ALIGN_PARENT_RIGHT);
        mRoundCornerLayoutParams.addRule(LEFT_OF, mIvClose.getId());
        mViewDownloadGroup.addView(mIvClose, mIvCloseParams);
    }

    /**
     * 添加tip
     */
    private void addLogoTipBar() {
        if (mContext == null || mViewLeftGroup == null) {
            return;
        }
        LayoutParams logoLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 14));
        logoLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // Bottom and left margins are both 4 for type 2 and 6 for every other type.
        logoLayoutParams.bottomMargin = logoLayoutParams.leftMargin = mImgType == 2 ? WinMgrTool.dip2px(getContext(), 4) : WinMgrTool.dip2px(getContext(), 6);
        // Only one of mLogoTipBar and mLogoBar is ever created. showLogoTipBar branches on the
        // same mImgType test, so it always reaches the bar that exists.
        if (mImgType == 2) {
            // The alpha of 51 out of 255 gives a black background at about 20% opacity.
            mLogoTipBar = LogoTipBar.createLogoTipCustomColor(mContext, ColorUtils.setAlphaComponent(Color.BLACK, 51), mIBitmapCache);
            mViewLeftGroup.addView(mLogoTipBar, logoLayoutParams);
        } else {
            mLogoBar = LogoBar.createLogoTip(mContext, 0, 0, mIBitmapCache);
            mViewLeftGroup.addView(mLogoBar, logoLayoutParams);
        }
    }

    /**
     * 添加右侧主容器
     */
    private void addRightMainContainer() {
        mViewRightGroup = new LinearLayout(mContext);
        LayoutParams mViewRightGroupParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewRightGroupParams.setMarginStart(WinMgrTool.dip2px(mContext, 8f));
        mViewRightGroupParams.setMarginEnd(WinMgrTool.dip2px(mContext, 16f));
        mViewRightGroupParams.addRule(CENTER_VERTICAL);
        // RIGHT_OF needs the left group's id, which initView assigns before calling this method.
        mViewRightGroupParams.addRule(RelativeLayout.RIGHT_OF, mViewLeftGroup.getId());
        mViewRightGroup.setOrientation(LinearLayout.VERTICAL);
        mViewRightGroup.setLayoutParams(mViewRightGroupParams);
        mMainRoundLayout.addView(mViewRightGroup);
    }

    /**
     * 添加应用名称
     */
    private void addTextAppName() {
        mTvAppName = new TextView(mContext);
        LayoutParams mTvAppNameParams = new LayoutParams(WinMgrTool.dip2px(mContext, 86), LayoutParams.WRAP_CONTENT);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTvAppName.setLines(1);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppName.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_des_color));
        // mRoundCornerLayout is given an id in addDownloadBtn(), so this rule resolves. Width is
        // fixed at 86dp so the name ellipsizes before reaching the button.
        mTvAppNameParams.addRule(LEFT_OF, mRoundCornerLayout.getId());
        mTvAppNameParams.rightMargin = WinMgrTool.dip2px(mContext, 8);
        mTvAppNameParams.addRule(CENTER_VERTICAL);
        if (mViewDownloadGroup != null) {
            mViewDownloadGroup.addView(mTvAppName, mTvAppNameParams);
        }
    }


    /**
     * 添加文章描述
     */
    private void addTextDes() {
        mTvDes = new TextView(mContext);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Two lines is the default. setPrivacyRender drops it to one line when the app-info row is
        // shown, which keeps the column's height about the same.
        mTvDes.setLines(2);
        mTvDes.setEllipsize(TextUtils.TruncateAt.END);
        mTvDes.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_title_color));
        if (mViewRightGroup != null) {
            mViewRightGroup.addView(mTvDes);
        }
    }
    /**
     * 用户动态添加左侧View,和createLeftContainer()配合使用
     *
     * @param leftContainer 左侧容器
     */
    public void addLeftContainer(ViewGroup leftContainer) {
        if (leftContainer != null) {
            // Used by the base class only, with rounded corners of 8. BannerNewImageListView
            // overrides this method, so in that subclass mLeftImageView stays null.
            mLeftImageView = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, 8));
            mLeftImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Type 0 stretches the bitmap to fill the area. Every other type crops it, centered,
            // to keep its aspect ratio.
            mLeftImageView.setScaleType(mImgType == 0 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            leftContainer.addView(mLeftImageView);
        }
    }

    /**
     * 创建左侧图片View，后面可以通过判断类型，来动态添加图片view到容器
     *
     * @return ViewGroup
     */
    public ViewGroup createLeftContainer() {
        // Creates the 122 by 80 rounded image area that initView places at the left of the card.
        // addLeftContainer fills it, and subclasses can override that method to supply other
        // content.
        RoundCornerLayout leftContainer = new RoundCornerLayout(mContext);
        leftContainer.setSoftWareDraw();
        LayoutParams leftContainerParams = new LayoutParams(WinMgrTool.dip2px(mContext, 122), WinMgrTool.dip2px(mContext, 80));
        leftContainer.setLayoutParams(leftContainerParams);
        // The rule is added after setLayoutParams, but it mutates the same params object, so it
        // still applies.
        leftContainerParams.addRule(CENTER_VERTICAL);
        leftContainerParams.setMarginStart(WinMgrTool.dip2px(mContext, 16));
        leftContainer.setRadius(WinMgrTool.dip2px(mContext, 8f));
        // This placeholder background shows until setImageGroup sets a bitmap and clears it to
        // transparent.
        leftContainer.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_stroke_icon_color));
        addLeftContainer(leftContainer);
        return leftContainer;
    }

    /**
     * 结束动画
     */
    public void endAnimation() {
        // Jumps both animators to their end state. The null checks matter because type 2 never
        // creates them.
        if (mSplashAnimator != null) {
            mSplashAnimator.end();
        }
        if (mShrinkAnimator != null) {
            mShrinkAnimator.end();
        }
    }

    /**
     * 初始化图片收缩动画和下载按钮上的闪光动画
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initAnimator() {
        // Runs only for types other than 2, after addDownloadBtn, because the overlay below
        // anchors to the button's id.
        mShrinkAnimator = BannerAnimationUtils.shrinkAnimator(mLeftImageView);
        mAnimationLayout = new RoundCornerLayout(mContext);
        LayoutParams animationLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Aligns all four edges with the download button so the flash overlay covers exactly the
        // button. The anchors rely on mRoundCornerLayout's id, which is assigned in
        // addDownloadBtn().
        animationLayoutParams.addRule(ALIGN_LEFT, mRoundCornerLayout.getId());
        animationLayoutParams.addRule(ALIGN_RIGHT, mRoundCornerLayout.getId());
        animationLayoutParams.addRule(ALIGN_TOP, mRoundCornerLayout.getId());
        animationLayoutParams.addRule(ALIGN_BOTTOM, mRoundCornerLayout.getId());
        animationLayoutParams.addRule(ALIGN_PARENT_END);
        mAnimationLayout.setBackgroundColor(Color.TRANSPARENT);
        mAnimationLayout.setRadius(WinMgrTool.dip2px(mContext, 60));
        // Added after the button in the same parent, so the overlay is drawn above it and the
        // flash shows over the button.
        mViewDownloadGroup.addView(mAnimationLayout, animationLayoutParams);
        mSplashAnimator = BannerAnimationUtils.splashAnimator(mAnimationLayout);
    }

    /**
     * 在容器右上角添加关闭按钮
     *
     * @param closeContainer 关闭按钮所在容器
     */
    public void initClose(RelativeLayout closeContainer) {
        Drawable closeDrawable = ContextCompat.getDrawable(mContext, R.drawable.opos_mobad_close);
        // Type 4 gets the normal close tint. Every other type that reaches here gets the banner
        // close tint.
        if (mImgType == 4) {
            DrawableCompat.setTint(closeDrawable, ContextCompat.getColor(mContext, R.color.opos_mobad_banner_close_normal_color));
        } else {
            DrawableCompat.setTint(closeDrawable,
                    ContextCompat.getColor(mContext, R.color.opos_mobad_banner_close_color));
        }
        mIv15Close = new ImageView(mContext);
        mIv15Close.setImageDrawable(closeDrawable);
        int closeIconSize = WinMgrTool.dip2px(mContext, 16);
        int marginTop = WinMgrTool.dip2px(mContext, 4);
        LayoutParams layoutParams = new LayoutParams(closeIconSize, closeIconSize);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.topMargin = marginTop;
        layoutParams.rightMargin = marginTop;
        closeContainer.addView(mIv15Close, layoutParams);
        OnCoordinateClickListener onCoordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(final View view, final int[] interactParams) {
                // mListener is read when the click happens, not when the listener is registered,
                // so a listener set later through setListener still receives the close click.
                if (mListener != null) {
                    mListener.onCloseClick(view, interactParams);
                }
            }
        };
        OnCoordinateClickListener.setOnCoordinateClickListener(mIv15Close, onCoordinateClickListener);
    }

    /**
     * 初始化整体布局
     */
    public void initView() {
        mMainRoundLayout = new RoundCornerLayout(mContext);
        // The card is a fixed 328 by 112 with a corner radius of 12. The left group, the right
        // column and the close icon are all laid out inside it.
        LayoutParams mMainRoundLayoutParams = new LayoutParams(WinMgrTool.dip2px(mContext, 328), WinMgrTool.dip2px(mContext, 112));
        mMainRoundLayout.setLayoutParams(mMainRoundLayoutParams);
        mMainRoundLayout.setBackgroundColor(getResources().getColor(R.color.opos_mobad_root_bg_color));
        mMainRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 12));
        addView(mMainRoundLayout);

        // Must come before addRightMainContainer, which anchors to this group's id, and before
        // addLogoTipBar, which returns early while mViewLeftGroup is null.
        mViewLeftGroup = createLeftContainer();
        if (mViewLeftGroup != null) {
            mViewLeftGroup.setId(View.generateViewId());
            mMainRoundLayout.addView(mViewLeftGroup);
        }
        addLogoTipBar();
        // The right-column steps must stay in this order. The column must exist before the title,
        // info row and bottom row are added to it, and the button must exist before the app name,
        // the close icon and the flash overlay reference its id.
        addRightMainContainer();
        addTextDes();
        addFourLayout();
        addAppDownloadContainer();
        addDownloadBtn();
        addTextAppName();
        // Type 2 gets the in-row close icon and no animators. Every other type gets the corner
        // close icon and the shrink and flash animators.
        if (mImgType == 2) {
            addIvClose();
        }
        if (mImgType != 2) {
            initClose(mMainRoundLayout);
            initAnimator();
        }
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        // For type 2 both animators are null, so this and the other animation controls do nothing.
        if (mSplashAnimator != null) {
            mSplashAnimator.pause();
        }
        if (mShrinkAnimator != null) {
            mShrinkAnimator.pause();
        }
    }

    /**
     * 恢复动画
     */
    public void resumeAnimation() {
        if (mSplashAnimator != null) {
            // The flash animator continues from where pauseAnimation stopped it.
            mSplashAnimator.resume();
        }
        if (mShrinkAnimator != null) {
            mShrinkAnimator.start();
        }
    }

    /**
     * 设置应用名称
     */
    public BannerNewImageContainerView setAppName(final String str) {
        // A null or empty string is ignored, leaving any earlier name in place. The same rule
        // applies to setDownloadText and setTvTitle.
        if (mTvAppName != null && !TextUtils.isEmpty(str)) {
            mTvAppName.setText(str);
        }
        return this;
    }

    /**
     * 设置下载按钮点击事件监听
     */
    public BannerNewImageContainerView setBtnClickListener(final OnViewChangeClickListener onViewChangeClickListener) {
        if (mRoundCornerLayout != null) {
            // The listener goes on the rounded wrapper rather than the text view, so the whole 72
            // by 28 button area responds. The same object also receives touch events.
            mRoundCornerLayout.setOnClickListener(onViewChangeClickListener);
            mRoundCornerLayout.setOnTouchListener(onViewChangeClickListener);
        }
        return this;
    }

    /**
     * 添加关闭按钮点击
     */
    public BannerNewImageContainerView setCloseOnClick(final OnCoordinateClickListener onCoordinateClickListener) {
        if (mIvClose != null) {
            mIvClose.setOnClickListener(onCoordinateClickListener);
            mIvClose.setOnTouchListener(onCoordinateClickListener);
        }
        return this;
    }

    /**
     * 设置下载文本，用户添加自定义的下载文本
     *
     * @param text 文本
     */
    public BannerNewImageContainerView setDownloadText(String text) {
        if (mBtnDownLad != null && !TextUtils.isEmpty(text)) {
            mBtnDownLad.setText(text);
        }
        return this;
    }

    /**
     * 是否开放额外区域给用户点击
     *
     * @param onCoordinateClickListener 点击事件
     */
    public BannerNewImageContainerView setExtClickListener(final OnCoordinateClickListener onCoordinateClickListener) {
        if (mOpenExtClick) {
            // Registers on the whole card. Child views that have their own click handlers, such as
            // the button, take their own taps first.
            setOnClickListener(onCoordinateClickListener);
            setOnTouchListener(onCoordinateClickListener);
        }
        return this;
    }

    /**
     * 设置左侧图片，只使用第一张
     */
    public BannerNewImageContainerView setImageGroup(final List<Bitmap> bitmaps, final int res) {
        // A null or empty list leaves the placeholder in place. Otherwise only the first bitmap is
        // shown, and res is not used here.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return this;
        }
        final Bitmap bitmap = bitmaps.get(0);
        if (mLeftImageView != null) {
            mLeftImageView.setImageBitmap(bitmap);
            if (mViewLeftGroup != null) {
                mViewLeftGroup.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return this;
    }

    /**
     * 设置事件点击监听,:listener 监听处理对应的点击事件
     */
    public BannerNewImageContainerView setListener(IAdTemplate.ActionListener listener) {
        this.mListener = listener;
        // mBannerPrivacyView always exists once the constructor returns, because initView creates
        // it. Call this before showLogoTipBar, which hands mListener to the tip bar only if it is
        // already set.
        mBannerPrivacyView.setListener(mListener);
        return this;
    }

    /**
     * 设置4要素数据
     */
    public BannerNewImageContainerView setPrivacyRender(final AdAppData data) {
        // Both author and versionName must be non-empty for the info row to show. For example,
        // author "A" with an empty versionName hides the row and gives the title two lines.
        if (data == null || TextUtils.isEmpty(data.author) || TextUtils.isEmpty(data.versionName)) {
            mTvDes.setLines(2);
            mBannerPrivacyView.setVisibility(GONE);
        } else {
            mBannerPrivacyView.setVisibility(VISIBLE);
            mTvDes.setLines(1);
            mBannerPrivacyView.render(data.versionName, data.author);
        }
        return this;
    }

    /**
     * 设置主标题
     *
     * @param str 文本
     */
    public BannerNewImageContainerView setTvTitle(final String str) {
        if (mTvDes != null && !TextUtils.isEmpty(str)) {
            mTvDes.setText(str);
        }
        return this;
    }


    /**
     * 设置拦截的监听
     *
     * @param onTouchListener 拦截监听
     * @return 返回自身
     */
    public BannerNewImageContainerView setViewInterceptListener(final InterceptListener onTouchListener) {
        setInterceptListener(onTouchListener);
        // The intercept listener is installed on the card and on the button wrapper.
        if (mRoundCornerLayout != null) {
            mRoundCornerLayout.setInterceptListener(onTouchListener);
        }
        return this;
    }

    /**
     * 是否显示广告标识logo
     *
     * @param adShowData 广告数据
     */
    public BannerNewImageContainerView showLogoTipBar(final AdShowData adShowData) {
        // adShowData is dereferenced only when the matching bar exists. Type 2 passes logoUrl, and
        // every other type passes surfaceLogoUrl.
        if (mImgType == 2) {
            if (mLogoTipBar != null) {
                if (mListener != null) {
                    mLogoTipBar.setListener(mListener);
                }
                mLogoTipBar.show(adShowData.showFeedback, adShowData.showLogo, adShowData.logoUrl, adShowData.logoTxt);
            }
        } else {
            if (mLogoBar != null) {
                if (mListener != null) {
                    mLogoBar.setListener(mListener);
                }
                mLogoBar.showSurface(adShowData.showFeedback, adShowData.showLogo, adShowData.surfaceLogoUrl, adShowData.logoTxt);
            }
        }
        return this;
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Starts both animators from the beginning. Types that never built them are skipped by the
        // null checks.
        if (mSplashAnimator != null) {
            mSplashAnimator.start();
        }
        if (mShrinkAnimator != null) {
            mShrinkAnimator.start();
        }
    }

    public View getButtonView() {
        // Returns the label text view, not the rounded wrapper that carries the button's click and
        // touch listeners.
        return mBtnDownLad;
    }
}
