/*
 * Builds an image ad card in code. A fixed-width root places a left image container beside a
 * vertical content column holding an app icon and name row, a version row, a description and a
 * bottom action button, with a title bar and logo bar added straight to the root. The constructor
 * builds the tree in a strict order because later steps read views made by earlier ones. The
 * public setters then fill in data and return this for chaining. When mType is 2 the bottom button
 * is not built up front: setInteractiveInfo later inserts an interactive view or falls back to the
 * plain button. Every click path forwards to mListener, which is read at event time.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.banner.BannerPrivacyView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.PlayState;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.SplashAnimationUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.interactive.creator.InteractiveViewCreator;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;
import com.ixtavio.mobad.template.utils.LogoBar;

/**
 * Root container: children added with addView land in this relative layout, while most content
 * goes into mMainLayout, a vertical linear layout, so the order of addView calls decides vertical
 * order.
 */
public class BottomImageLeftView extends BaseRelativeLayout {
    private static final String TAG = "BottomImageLeftView";
    /**
     * The description box is sized BTN_WIDTH by DESC_HEIGHT dp, i.e. 178 by 60 dp, in
     * addTitleViewToLayout.
     */
    private static final int DESC_HEIGHT = 60;
    private static final int BTN_WIDTH = 178;
    private static final int BTN_HEIGHT = 44;
    private static final int BTN_RADIUS = 22;
    private float mRadius;
    private LinearLayout mMainLayout;
    private LinearLayout mTipViewLayout;
    protected ViewGroup mLeftViewGroup;
    private AppInfoView2 mAppInfoView2;
    protected IAdTemplate.ActionListener mListener;
    protected Context mContext;
    private LogoBar mLogoBar;
    /**
     * Value 2 defers the bottom button to setInteractiveInfo; any other value builds the blue
     * button in the constructor.
     */
    private int mType;
    private ImageView mIvLogo;
    private ImageView mIvClose;
    private BlockTitleBar mTitleBar;
    private ImageView mIvLeft;
    private TextView mBtnDownLad;
    private LinearLayout mAppInfoLayout;
    /**
     * Holder of whichever bottom button exists; it is reassigned by addDownloadBtn,
     * addDownloadBtnOS15 or renderInteractiveView, and setBtnClickListener attaches to the
     * instance current at call time.
     */
    private RoundCornerLayout mRoundCornerLayout;
    private TextView mTvAppName;
    private LinearLayout mVersionLayout;
    private LinearLayout mFourLayout;
    private TextView mBlockClickButton;
    protected BaseInteractiveView mInteractiveView;
    private int mTemplateId;
    /**
     * Guards renderInteractiveView so the interactive view and its container are created at most
     * once; later calls only refresh its info.
     */
    private boolean isInteractiveInitialized = false;
    private TextView mTvDes;
    private TextView mDescView;
    private BannerPrivacyView mBlockPrivacyView;
    private Animator mSplashAnimator;
    /**
     * Overlay laid over the bottom button that runs the splash animation; it is created invisible
     * and shown by setInteractiveInfo.
     */
    private RoundCornerLayout animatorLayout;
    private int mBtnTextColor;
    private int mDownloadBtnTextColor;
    private IBitmapCache mBitmapCache;

    /**
     * With a null context the constructor returns right after super, leaving every field null; the
     * setters null-check their views, so calls on such an instance do nothing.
     */
    public BottomImageLeftView(Context context, int type, IBitmapCache bitmapCache, int templateId) {
        super(context);
        if (context == null) {
            return;
        }
        mTemplateId = templateId;
        mType = type;
        mBtnTextColor = Color.parseColor("#52CC6D");
        mDownloadBtnTextColor = Color.parseColor("#0066FF");
        setWillNotDraw(false);
        // Child views are created with the application context, while sizes for some params use
        // getContext(); both give the same density for dip2px.
        mContext = context.getApplicationContext();
        mBitmapCache = bitmapCache;
        // Width 328 dp is the 122 dp left container plus the 206 dp main column; height follows
        // the parent.
        LayoutParams layoutParams =
                new LayoutParams(WinMgrTool.dip2px(getContext(), 328), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        layoutParams.setMargins(1, 1, 1, 1);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.TRANSPARENT);
        // The left container gets a generated id before setMainContentView runs, because the main
        // column is placed RIGHT_OF that id.
        mLeftViewGroup = createLeftContainer();
        if (mLeftViewGroup != null) {
            mLeftViewGroup.setId(View.generateViewId());
            addView(mLeftViewGroup);
        }

        // The build order matters: mMainLayout must exist before anything is added to it,
        // mAppInfoLayout before the icon and name column, and mTvAppName before the version row
        // that references it.
        setMainContentView();

        initCloseBtn();
        addAppInfoLayout();
        // The icon is added to the info row before the text column, so it sits at the start of the
        // row.
        addIconView();
        addFourFirstLinearLayout();
        addFourSecondLinearLayout();
        addTitleViewToLayout();
        // The description is already in the column, so the button added here lands below it.
        if (mType != 2) {
            addDownloadBtnOS15();
        }
    }

    /**
     * Creates the horizontal row for icon and text; addIconView and addFourLayout add into it, so
     * it must run first.
     */
    private void addAppInfoLayout() {
        mAppInfoLayout = new LinearLayout(mContext);
        mAppInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams appInfoLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appInfoLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 3);
        mAppInfoLayout.setLayoutParams(appInfoLayoutParams);
        mMainLayout.addView(mAppInfoLayout);
    }

    /**
     * Builds a 40 dp high green pill holding mBtnDownLad and appends it to the main column with a
     * 10 dp top margin.
     */
    private void addDownloadBtn() {
        mRoundCornerLayout = new RoundCornerLayout(mContext);
        mRoundCornerLayout.setRadius(90f);
        mBtnDownLad = new TextView(mContext);
        int margin = WinMgrTool.dip2px(mContext, 40);
        LayoutParams btnLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, margin);
        mRoundCornerLayout.setLayoutParams(btnLayoutParams);
        mRoundCornerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Paint paint = mBtnDownLad.getPaint();
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBtnDownLad.setGravity(Gravity.CENTER);
        mBtnDownLad.setLayoutParams(params);
        mBtnDownLad.setTextColor(Color.WHITE);
        mBtnDownLad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRoundCornerLayout.setBackgroundColor(mBtnTextColor);
        mRoundCornerLayout.addView(mBtnDownLad);

        mMainLayout.addView(mRoundCornerLayout);

        // The cast works because mMainLayout, a LinearLayout, turned the RelativeLayout params
        // into LinearLayout params during addView, so this must come after the addView above.
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) ((ViewGroup) mBtnDownLad.getParent()).getLayoutParams();
        btnParams.topMargin = WinMgrTool.dip2px(mContext, 10);

    }

    /**
     * Builds the 44 dp blue button with 36 dp corners, its text view and the animated overlay,
     * then appends the holder to the bottom of the main column.
     */
    private void addDownloadBtnOS15() {
        mRoundCornerLayout = new RoundCornerLayout(mContext);
        mRoundCornerLayout.setRadius(WinMgrTool.dip2px(mContext, 36));
        mRoundCornerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams btnParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(getContext(), 44));
        btnParams.addRule(ALIGN_PARENT_BOTTOM);
        btnParams.topMargin = WinMgrTool.dip2px(mContext, 25);

        LayoutParams btnTextParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBlockClickButton = new TextView(mContext);
        // The text view needs an id so the overlay's alignment rules can refer to it.
        mBlockClickButton.setId(View.generateViewId());
        Paint paint = mBlockClickButton.getPaint();
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBlockClickButton.setGravity(Gravity.CENTER);
        mBlockClickButton.setLayoutParams(btnTextParams);
        mBlockClickButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mBlockClickButton.setTextColor(Color.WHITE);
        mRoundCornerLayout.setBackgroundColor(mDownloadBtnTextColor);
        mRoundCornerLayout.addView(mBlockClickButton);
        animatorLayout = new RoundCornerLayout(getContext());
        LayoutParams animatorLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 44));
        // The four ALIGN rules tie the overlay's edges to the text view's edges through its id.
        animatorLayoutParams.addRule(ALIGN_RIGHT, mBlockClickButton.getId());
        animatorLayoutParams.addRule(ALIGN_LEFT, mBlockClickButton.getId());
        animatorLayoutParams.addRule(ALIGN_TOP, mBlockClickButton.getId());
        animatorLayoutParams.addRule(ALIGN_BOTTOM, mBlockClickButton.getId());
        animatorLayoutParams.addRule(CENTER_IN_PARENT);
        animatorLayout.setId(View.generateViewId());
        animatorLayout.setRadius(WinMgrTool.dip2px(getContext(), 22));
        // Ends any earlier splash animator before replacing the field, so an older animation is
        // not left running without a reference.
        stopAnimator();
        mSplashAnimator = SplashAnimationUtils.splashAnimatorOnButton(animatorLayout);
        mSplashAnimator.start();
        // The animation starts now but the overlay stays invisible until setInteractiveInfo makes
        // it visible.
        animatorLayout.setVisibility(View.INVISIBLE);
        // One listener serves both the overlay and the text view, so a tap on either reports
        // onBtnClick with its coordinates; mListener is read at click time, so setListener may be
        // called later.
        OnCoordinateClickListener btnClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] xy) {
                LogTool.d(TAG, "onBtnClick");
                if (mListener != null) {
                    mListener.onBtnClick(v, xy);
                }
            }
        };
        animatorLayout.setOnClickListener(btnClickListener);
        mBlockClickButton.setOnClickListener(btnClickListener);
        mRoundCornerLayout.addView(animatorLayout, animatorLayoutParams);
        mMainLayout.addView(mRoundCornerLayout, btnParams);
    }

    /**
     * Creates the 128 dp wide text column in the info row; its first child is a horizontal row
     * holding the app name, limited to one line of about 7 ems and ellipsized at the end.
     */
    private LinearLayout addFourFirstLinearLayout() {
        if (mContext == null) {
            return null;
        }
        mFourLayout = addFourLayout();
        LinearLayout.LayoutParams tipViewLayoutParams =
                new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, 128), LinearLayout.LayoutParams.WRAP_CONTENT);
        mFourLayout.setLayoutParams(tipViewLayoutParams);

        mTipViewLayout = new LinearLayout(mContext);
        mTipViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams mTipViewLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTipViewLayoutParams.setMarginStart(WinMgrTool.dip2px(mContext, 8));
        mTipViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mTipViewLayout.setLayoutParams(mTipViewLayoutParams);
        mTipViewLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The logo bar is added to the root view, not to the tip row, positioned 12 dp from the
        // top and left.
        addTipBar();

        mTvAppName = new TextView(mContext);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvAppName.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_small_top_title_color));
        mTvAppName.setLines(1);
        mTvAppName.setMaxEms(7);
        mTvAppName.setSingleLine(true);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        Paint paint = mTvAppName.getPaint();
        paint.setStrokeWidth(0.8f);
        mTipViewLayout.addView(mTvAppName);

        mFourLayout.addView(mTipViewLayout);

        // The paint style is set after the view is added; it still takes effect because it is read
        // when the text is drawn.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return mFourLayout;
    }

    /**
     * Makes a vertical column, appends it to mAppInfoLayout after the icon and returns it; it
     * returns null without a context.
     */
    private LinearLayout addFourLayout() {
        if (mContext == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        mAppInfoLayout.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Adds the version row under the name row; its AppInfoView2 starts invisible and only
     * setPrivacyRender shows it.
     */
    private void addFourSecondLinearLayout() {
        if (mContext == null) {
            return;
        }
        mVersionLayout = new LinearLayout(mContext);
        mVersionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams versionLayoutParams =
                new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, 128), LinearLayout.LayoutParams.WRAP_CONTENT);
        versionLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 4);
        // A 16 dp right margin and 8 dp start margin keep the row inside the 128 dp column;
        // clearFourViewPadding later zeroes the start margin.
        versionLayoutParams.rightMargin = WinMgrTool.dip2px(mContext, 16);
        versionLayoutParams.setMarginStart(WinMgrTool.dip2px(mContext, 8));
        mVersionLayout.setLayoutParams(versionLayoutParams);
        LayoutParams appInfoParams = new LayoutParams(WinMgrTool.dip2px(mContext, 128), LayoutParams.WRAP_CONTENT);
        mAppInfoView2 =
                new AppInfoView2(getContext(), getContext().getResources().getColor(R.color.opos_mobad_version_company_color));
        appInfoParams.addRule(RelativeLayout.BELOW, mTvAppName.getId());
        mAppInfoView2.setVisibility(View.INVISIBLE);
        mVersionLayout.addView(mAppInfoView2, appInfoParams);

        mFourLayout.addView(mVersionLayout);

    }

    /**
     * Appends the privacy view to the main column with an 8 dp top margin, so it lands below
     * whatever the column holds when called.
     */
    private void addFourViewLayout() {
        mBlockPrivacyView = BannerPrivacyView.createBlockPrivacyView(mContext);
        LinearLayout.LayoutParams blockPrivacyViewLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blockPrivacyViewLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 8);
        mMainLayout.addView(mBlockPrivacyView, blockPrivacyViewLayoutParams);
    }

    /**
     * Makes a 42 by 42 dp icon, stretched with FIT_XY, inside a holder with 8 dp rounded corners.
     */
    private void addIconView() {
        if (mContext == null) {
            return;
        }
        mIvLogo = new ImageView(mContext);
        mIvLogo.setLayoutParams(
                new ViewGroup.LayoutParams(WinMgrTool.dip2px(mContext, 42), WinMgrTool.dip2px(mContext, 42)));
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundCornerLayout roundCornerLayout = new RoundCornerLayout(mContext);
        roundCornerLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        roundCornerLayout.addView(mIvLogo);
        roundCornerLayout.setRadius(WinMgrTool.dip2px(mContext, 8));
        mAppInfoLayout.addView(roundCornerLayout);
    }

    /**
     * Adds a 16 dp close icon aligned right in the main column; setCloseOnClick only wires it when
     * this has run.
     */
    private void addIvClose() {
        mIvClose = new ImageView(mContext);
        mIvClose.setImageResource(R.drawable.opos_mobad_bottom_img_block_close);
        int margin = WinMgrTool.dip2px(mContext, 16);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(margin, margin);
        linearLayoutParams.gravity = Gravity.RIGHT;
        mMainLayout.addView(mIvClose, linearLayoutParams);
    }

    /**
     * The logo bar is created with the shared bitmap cache, and setLogoTipBar later fills it.
     */
    private void addTipBar() {
        if (mContext == null) {
            return;
        }

        RelativeLayout.LayoutParams logoTipParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoTipParams.topMargin = WinMgrTool.dip2px(mContext, 12);
        logoTipParams.leftMargin = logoTipParams.topMargin;
        mLogoBar = LogoBar.createLogoTip(mContext, 0, 0, mBitmapCache);
        addView(mLogoBar, logoTipParams);
    }

    /**
     * Adds the description after the info and version rows and before the bottom button, in a
     * fixed 178 by 60 dp box that shows up to 3 lines and ends with an ellipsis.
     */
    private void addTitleViewToLayout() {
        if (mContext == null) {
            return;
        }

        mDescView = getTitleTextView(mContext);
        mDescView.setId(View.generateViewId());
        // This color replaces the alpha-140 black set in getTitleTextView.
        mDescView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_title_or_desc_color));
        LinearLayout.LayoutParams mDesLayoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, BTN_WIDTH),
                WinMgrTool.dip2px(mContext, DESC_HEIGHT));
        mDesLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 12);
        mDescView.setEllipsize(TextUtils.TruncateAt.END);
        mDescView.setLayoutParams(mDesLayoutParams);
        mMainLayout.addView(mDescView);
    }

    /**
     * Used when the icon is hidden: it zeroes the 8 dp start margins of the name and version rows
     * so the text starts at the column edge, and reassigning the params requests a new layout.
     */
    private void clearFourViewPadding() {
        if (mTipViewLayout != null) {
            LinearLayout.LayoutParams tipViewLayoutParams = (LinearLayout.LayoutParams) mTipViewLayout.getLayoutParams();
            if (tipViewLayoutParams != null) {
                tipViewLayoutParams.setMarginStart(0);
                mTipViewLayout.setLayoutParams(tipViewLayoutParams);
            }
        }
        if (mVersionLayout != null) {
            LinearLayout.LayoutParams versionLayoutParams = (LinearLayout.LayoutParams) mVersionLayout.getLayoutParams();
            if (versionLayoutParams != null) {
                versionLayoutParams.setMarginStart(0);
                mVersionLayout.setLayoutParams(versionLayoutParams);
            }
        }
    }

    /**
     * Adds a 12 dp label in black at alpha 140 of 255, about 55 percent opacity, to the given
     * layout and returns it.
     */
    private TextView getFourTextView(LinearLayout linearLayout) {
        if (mContext == null) {
            return null;
        }
        TextView textView = new TextView(mContext);
        textView.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 140));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        linearLayout.addView(textView);
        return textView;
    }

    /**
     * Title text at 14 dp, at most 3 lines, ellipsized; the caller sets its own color and size
     * box.
     */
    private TextView getTitleTextView(@NonNull Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 140));
        return textView;
    }

    /**
     * The title bar is added to the root with a generated id; its listener comes later from
     * setListener.
     */
    private void initCloseBtn() {
        mTitleBar = BlockTitleBar.createBlockTitleBar2(mContext, 10, mBitmapCache);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleBar.setId(View.generateViewId());
        addView(mTitleBar, params);
    }

    /**
     * 设置互动布局视图
     */
    private void renderInteractiveView(AdShowData adShowData) {
        // Creation happens once; if the creator returns null the flag stays false, so the next
        // call tries again, and setInteractiveInfo falls back to the plain button.
        if (!isInteractiveInitialized) {
            mInteractiveView = InteractiveViewCreator.getInstance().createView(mContext, mTemplateId, adShowData.interactiveMode);
            if (null == mInteractiveView) {
                return;
            }
            // Each callback forwards to mListener only if one is set at event time; nothing is
            // queued while it is null.
            mInteractiveView.setClickListener(new IInteractiveListener() {
                @Override
                public void onClick(View view, int[] point) {
                    if (mListener != null) {
                        mListener.onBtnClick(view, point);
                    }
                }

                @Override
                public void onInteractionClick(int adType, int[] point) {
                    if (mListener != null) {
                        mListener.onInteractionClick(adType, point);
                    }
                }

                @Override
                public void onShake(int[] point) {
                    if (mListener != null) {
                        mListener.onShake(point);
                    }
                }

                @Override
                public void onEndPageShake(int[] point) {
                    if (mListener != null) {
                        mListener.onEndPageShake(point);
                    }
                }

                @Override
                public void onExtClick(View view, int[] bxy) {
                    if (mListener != null) {
                        mListener.onExtClick(view, bxy);
                    }
                }
            });

            RelativeLayout.LayoutParams btnParams =
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(getContext(), 44));
            btnParams.addRule(ALIGN_PARENT_BOTTOM);
            btnParams.addRule(CENTER_HORIZONTAL);
            btnParams.topMargin = WinMgrTool.dip2px(mContext, 25);

            // If the interactive view has no view or there is no main column, no container is
            // built, but the flag below is still set, so creation is not retried.
            if (mInteractiveView.getView() != null && mMainLayout != null) {
                mInteractiveView.getView().setId(View.generateViewId());
                animatorLayout = new RoundCornerLayout(getContext());
                LayoutParams animatorLayoutParams =
                        new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 44));
                animatorLayoutParams.addRule(ALIGN_RIGHT, mInteractiveView.getView().getId());
                animatorLayoutParams.addRule(ALIGN_LEFT, mInteractiveView.getView().getId());
                animatorLayoutParams.addRule(ALIGN_TOP, mInteractiveView.getView().getId());
                animatorLayoutParams.addRule(ALIGN_BOTTOM, mInteractiveView.getView().getId());
                animatorLayoutParams.addRule(CENTER_IN_PARENT);
                animatorLayout.setId(View.generateViewId());
                animatorLayout.setRadius(WinMgrTool.dip2px(getContext(), 22));
                // Ends the earlier animator, for example one started by addDownloadBtnOS15, before
                // a new one replaces it.
                stopAnimator();
                mSplashAnimator = SplashAnimationUtils.splashAnimatorOnButton(animatorLayout);
                mSplashAnimator.start();
                animatorLayout.setVisibility(View.INVISIBLE);
                OnCoordinateClickListener btnClickListener = new OnCoordinateClickListener() {
                    @Override
                    public void onClick(View v, int[] xy) {
                        LogTool.d(TAG, "onBtnClick");
                        if (mListener != null) {
                            mListener.onBtnClick(v, xy);
                        }
                    }
                };
                animatorLayout.setOnClickListener(btnClickListener);
                // A new holder replaces mRoundCornerLayout, so setBtnClickListener must be called
                // after setInteractiveInfo to reach this button.
                mRoundCornerLayout = new RoundCornerLayout(mContext);
                mRoundCornerLayout.setRadius(WinMgrTool.dip2px(mContext, 22));
                mRoundCornerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                mRoundCornerLayout.addView(mInteractiveView.getView());
                mRoundCornerLayout.addView(animatorLayout, animatorLayoutParams);
                mMainLayout.addView(mRoundCornerLayout, btnParams);
            }
            isInteractiveInitialized = true;
        }
        // The info is rebuilt from adShowData on every call, including calls after the first.
        if (mInteractiveView != null) {
            mInteractiveView.setInteractiveInfo(BaseInteractiveInfo.newInstance(adShowData));
        }
    }

    /**
     * The main column is 206 by 218 dp, placed right of the left container; mLeftViewGroup must be
     * non-null here because its id is read.
     */
    private void setMainContentView() {
        if (mContext == null) {
            return;
        }
        mMainLayout = new LinearLayout(mContext);
        mMainLayout.setBackgroundColor(Color.WHITE);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);

        int paddingLeft = WinMgrTool.dip2px(mContext, 12);
        int paddingTop = WinMgrTool.dip2px(mContext, 16);
        int paddingRight = WinMgrTool.dip2px(mContext, 16);
        mMainLayout.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        // This resource color overrides the white set above.
        mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_root_bg_color));

        LayoutParams mainLayoutParams =
                new LayoutParams(WinMgrTool.dip2px(getContext(), 206), WinMgrTool.dip2px(getContext(), 218));
        mainLayoutParams.addRule(RelativeLayout.RIGHT_OF, mLeftViewGroup.getId());
        addView(mMainLayout, mainLayoutParams);
    }

    private void setVersionLayoutGone() {
        if (mVersionLayout != null) {
            mVersionLayout.setVisibility(GONE);
        }
    }

    /**
     * Adds a FIT_XY image that fills the container, stretching the bitmap to its bounds;
     * setLeftImageBitmap fills it later.
     */
    public void addLeftView(ViewGroup contentView) {
        if (contentView == null) {
            return;
        }
        mIvLeft = new ImageView(mContext);
        mIvLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIvLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.addView(mIvLeft);
    }

    /**
     * The left container is 122 dp wide and full height, and its image view is added at once.
     */
    public ViewGroup createLeftContainer() {
        if (mContext == null) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(
                new ViewGroup.LayoutParams(WinMgrTool.dip2px(mContext, 122), ViewGroup.LayoutParams.MATCH_PARENT));
        addLeftView(frameLayout);
        return frameLayout;
    }

    /**
     * Ends the splash animation and releases the interactive view; views stay attached to the
     * tree.
     */
    public void destroy() {
        stopAnimator();
        if (mInteractiveView != null) {
            mInteractiveView.destroy();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * An empty name keeps the current text; the version row is hidden when the data is null or its
     * author is empty, and no shown code makes it visible again.
     */
    public BottomImageLeftView setAppInfo(String appName, AdAppData adAppData) {
        if (mTvAppName != null && !TextUtils.isEmpty(appName)) {
            mTvAppName.setText(appName);
        }
        if (adAppData != null) {
            if (TextUtils.isEmpty(adAppData.author)) {
                setVersionLayoutGone();
            }
        } else {
            setVersionLayoutGone();
        }
        return this;
    }

    /**
     * With a bitmap the icon shows it; with null the icon is hidden and the text rows lose their
     * start margin so they line up with the column edge.
     */
    public BottomImageLeftView setAppLogo(Bitmap bitmap) {
        if (mIvLogo != null && bitmap != null) {
            mIvLogo.setImageBitmap(bitmap);
        } else if (mIvLogo != null) {
            mIvLogo.setVisibility(GONE);
            clearFourViewPadding();
        }
        return this;
    }

    /**
     * The same object handles clicks and touches and is given the blue button color; for type 2
     * the holder is null until setInteractiveInfo, so an earlier call does nothing.
     */
    public BottomImageLeftView setBtnClickListener(OnViewChangeClickListener onClickListener) {
        if (onClickListener != null && mRoundCornerLayout != null) {
            onClickListener.setmThemeColor(mDownloadBtnTextColor);
            mRoundCornerLayout.setOnClickListener(onClickListener);
            mRoundCornerLayout.setOnTouchListener(onClickListener);
        }
        return this;
    }

    /**
     * Wires the close icon only if addIvClose created it.
     */
    public BottomImageLeftView setCloseOnClick(OnCoordinateClickListener onClickListener) {
        if (mIvClose != null) {
            mIvClose.setOnClickListener(onClickListener);
            mIvClose.setOnTouchListener(onClickListener);
        }
        return this;
    }

    /**
     * Empty text is ignored, so a button keeps its previous label.
     */
    public BottomImageLeftView setDownLoadTxt(String text) {
        if (mBtnDownLad != null && !TextUtils.isEmpty(text)) {
            mBtnDownLad.setText(text);
        }
        if (mBlockClickButton != null && !TextUtils.isEmpty(text)) {
            mBlockClickButton.setText(text);
        }

        if (mBlockClickButton != null && !TextUtils.isEmpty(text)) {
            mBlockClickButton.setText(text);
        }
        return this;
    }

    /**
     * For type 2, the interactive view is inserted or refreshed; if none could be made and no blue
     * button exists yet, the blue button is added as a fallback. For any type the overlay then
     * becomes visible, revealing its animation.
     */
    public BottomImageLeftView setInteractiveInfo(AdShowData adShowData) {
        if (mType == 2) {
            renderInteractiveView(adShowData);
            if (mInteractiveView != null && null != mInteractiveView.getView()) {
                mInteractiveView.getView().setVisibility(View.VISIBLE);
            } else if (mBlockClickButton == null) {
                addDownloadBtnOS15();
            }
        }
        if (animatorLayout != null) {
            animatorLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BottomImageLeftView setLeftImageBitmap(Bitmap bitmap) {
        if (mIvLeft != null) {
            mIvLeft.setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * Passes the listener to the version view and title bar now; the logo bar only gets it in
     * setLogoTipBar, so call this first.
     */
    public BottomImageLeftView setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        if (mAppInfoView2 != null) {
            mAppInfoView2.setListener(mListener);
        }
        if (mTitleBar != null) {
            mTitleBar.setListener(mListener);
        }
        return this;
    }

    /**
     * adShowData must be non-null; the listener is attached only if set before this call.
     */
    public BottomImageLeftView setLogoTipBar(AdShowData adShowData) {
        if (mListener != null) {
            mLogoBar.setListener(mListener);
        }
        mLogoBar.showSurface(adShowData.showFeedback, adShowData.showLogo, adShowData.surfaceLogoUrl,adShowData.logoTxt);
        return this;

    }

    /**
     * Version info is shown only when both versionName and author are non-empty; otherwise the
     * view turns INVISIBLE, keeping its space in the row.
     */
    public BottomImageLeftView setPrivacyRender(AdAppData adAppData) {
        if (mAppInfoView2 != null) {
            if (adAppData != null) {
                if (TextUtils.isEmpty(adAppData.versionName) || TextUtils.isEmpty(adAppData.author)) {
                    mAppInfoView2.setVisibility(INVISIBLE);
                } else {
                    mAppInfoView2.setVisibility(VISIBLE);
                    mAppInfoView2.renderSpecial(adAppData.versionName, adAppData.author);
                }
            } else {
                mAppInfoView2.setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    /**
     * The outline reads the view's size each time it is computed, so corners stay right after
     * resizing; for example radius 16 on a 328 by 218 px view gives a 16 px rounded rectangle, and
     * setClipToOutline clips children to it.
     */
    public  void setRadius(final float radius) {
        mRadius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public BottomImageLeftView setTitleViewText(String str) {
        if (!TextUtils.isEmpty(str) && mDescView != null) {
            mDescView.setText(str);
        }
        return this;
    }

    /**
     * Ends the current animator through TemplateUtils; the field keeps its reference.
     */
    public void stopAnimator() {
        if (mSplashAnimator != null) {
            TemplateUtils.endAnimator(mSplashAnimator);
        }
    }

    public void setPlayProgressListener(BottomVideoLeftView.PlayProgressListener playProgressGetter) {

    }

    public void setPlayState(PlayState playState) {

    }

    public BottomImageLeftView setVideoClickListener(OnCoordinateClickListener onClickListener) {
        return this;
    }

    /**
     * Switches this view to a software layer, so it and its children render without hardware
     * acceleration.
     */
    public void setSoftWareDraw() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
