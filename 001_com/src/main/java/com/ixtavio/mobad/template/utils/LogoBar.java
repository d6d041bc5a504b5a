/*
 * Builds the small rounded ad-label bar used by ad templates: a logo image or a text label, an
 * optional feedback icon to its right and, for TYPE_FACE_TIPS, a divider and tips text. The
 * constructor creates every child view and its layout params once and leaves the bar hidden. One
 * of show, showSurface, showSurfaceTips or showFeedback then attaches the children, wires RIGHT_OF
 * rules between them and makes the bar visible. Children are attached only while the bar is still
 * hidden, so later calls just switch the feedback icon and click handling. The static
 * addSplashSurfaceLogo builds a separate, simpler label inside a given container.
 */
package com.ixtavio.mobad.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.IBitmapCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;

public class LogoBar extends RoundCornerLayout {
    private static final String TAG = "LogoBar";
    private static final String TEXT_LOGT = "广告";
    /**
     * Colour strings are parsed at each use; the same colour picked for a type colours both the
     * label text and the feedback icon tint, and LOGO_LIGHT_TEXT_COLOR is also the stroke of
     * TYPE_LIGHT_LINE.
     */
    private static final String LOGO_LIGHT_TEXT_COLOR = "#66000000";
    private static final String LOGO_TEXT_COLOR = "#FFFFFF";
    private static final String LOGO_BACKGROUND_COLOR = "#8A42464C";
    /**
     * Side padding around a text label; negated, it is also the left margin that pulls the
     * feedback icon back over a logo image.
     */
    private static final int LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP = 3;
    public static final int LOGO_TEXT_MAX_EMS_5 = 5;
    private static final int LOGO_TEXT_MAX_EMS = 6;
    private static final int LOGO_TEXT_SIZE = 10;
    private static final int LOGO_TEXT_TIPS_SIZE = 12;
    private static final int LOGO_TEXT_TIPSTEXT_SIZE = 14;
    /**
     * Plain types use a 38 by 14 dp logo image, while tips and feeds types use 44 by 16 dp; the 14
     * dp height is also the text height and the square size of the feedback icon.
     */
    private static final int LOGO_IMG_HEIGHT_IN_DP_OS15 = 14;
    private static final int LOGO_IMG_WIDTH_IN_DP_OS15 = 38;
    private static final int LOGO_IMG_TIPS_HEIGHT_IN_DP_OS15 = 16;
    private static final int LOGO_IMG_TIPS_WIDTH_IN_DP_OS15 = 44;
    private static final float RADIUS_DP = 4f;

    /**
     * Values for mType: the face variants get LOGO_TEXT_COLOR and a filled background, the two
     * line variants get a 1 dp stroke instead, and only TYPE_FACE_TIPS builds the divider and tips
     * text.
     */
    public static final int TYPE_FACE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_LIGHT_LINE = 2;
    public static final int TYPE_FACE_TIPS = 3;
    public static final int TYPE_FACE_FEEDS = 4;

    /**
     * TYPE_FEEDBACK_CLOSE shows the close drawable; any other value shows the down drawable.
     */
    public static final int TYPE_FEEDBACK_DOWN = 0;
    public static final int TYPE_FEEDBACK_CLOSE = 1;

    private IBitmapCache mBitmapCache;
    /**
     * Set once in the constructor and read by initView and every show method, so the style is
     * fixed for the life of the instance.
     */
    private int mType = TYPE_FACE;
    private int mFeedbackType = TYPE_FEEDBACK_DOWN;

    ImageView mIvLogo;
    TextView mTvLogo;
    RelativeLayout mFeedBackLayout;
    /**
     * Kept as fields because the show methods and the logo callback add RIGHT_OF rules and margins
     * after children may already be attached; a child added with one of these objects keeps it, so
     * later rule changes reach that child.
     */
    RelativeLayout.LayoutParams tvParams;
    RelativeLayout.LayoutParams feedbackParams;
    RelativeLayout.LayoutParams imgParams;

    // 分隔线与提示文字（仅 TYPE_FACE_TIPS）
    TextView mLeftSplit;
    /**
     * Both stay null unless mType is TYPE_FACE_TIPS; showSurfaceTips tests mTipsTxt before
     * touching either.
     */
    RelativeLayout.LayoutParams splitParams;
    TextView mTipsTxt;
    RelativeLayout.LayoutParams tipParams;

    private IAdTemplate.ActionListener mListener;
    /**
     * Registered on the whole bar by rendFeedback, so a tap anywhere on the bar reports a feedback
     * click; with no listener set the tap is only logged.
     */
    OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(View v, int[] coordinates) {
            LogTool.d(TAG, "onFeedBackClick");
            if (null != mListener) {
                mListener.onFeedBackClick(v, coordinates);
            }
        }
    };

    public LogoBar(Context context, int type, int feedbackType, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        mType = type;
        mFeedbackType = feedbackType;
        initView();
    }

    /**
     * 创建logo视图
     */
    public static LogoBar createLogoTip(Context context, int type, int feedbackType, IBitmapCache bitmapCache) {
        return new LogoBar(context, type, feedbackType, bitmapCache);
    }

    /**
     * Creates the children without attaching any. The bar starts INVISIBLE, and the show methods
     * test that visibility to decide whether to run their one-time attach step.
     */
    private void initView() {
        setVisibility(INVISIBLE);
        setGravity(Gravity.CENTER);
        mIvLogo = new ImageView(getContext());
        mIvLogo.setId(View.generateViewId());
        // Tips and feeds types get the larger image, centred vertically; the other types get no
        // vertical rule.
        if (mType == TYPE_FACE_TIPS || mType == TYPE_FACE_FEEDS) {
            imgParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), LOGO_IMG_TIPS_WIDTH_IN_DP_OS15), WinMgrTool.dip2px(getContext(), LOGO_IMG_TIPS_HEIGHT_IN_DP_OS15));
            imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            imgParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), LOGO_IMG_WIDTH_IN_DP_OS15), WinMgrTool.dip2px(getContext(), LOGO_IMG_HEIGHT_IN_DP_OS15));

        }
        mTvLogo = new TextView(getContext());
        mTvLogo.setId(View.generateViewId());
        if (mType == TYPE_FACE_TIPS || mType == TYPE_FACE_FEEDS) {
            tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LOGO_IMG_TIPS_HEIGHT_IN_DP_OS15));
            mTvLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_TIPS_SIZE);
            tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LOGO_IMG_HEIGHT_IN_DP_OS15));
            mTvLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE);
        }
        mTvLogo.setLayoutParams(tvParams);
        mTvLogo.setMaxEms(LOGO_TEXT_MAX_EMS);
        TemplateUtils.setTextMedium(mTvLogo);
        // TYPE_LINE or any unknown type falls to the resource colour; the feedback tint below
        // repeats the same three-way choice so icon and text match.
        if (mType == TYPE_FACE || mType == TYPE_FACE_TIPS || mType == TYPE_FACE_FEEDS) {
            mTvLogo.setTextColor(Color.parseColor(LOGO_TEXT_COLOR));
        } else if (mType == TYPE_LIGHT_LINE) {
            mTvLogo.setTextColor(Color.parseColor(LOGO_LIGHT_TEXT_COLOR));
        } else {
            mTvLogo.setTextColor(getContext().getResources().getColor(R.color.opos_mobad_logo_text_color));
        }
        mTvLogo.setGravity(Gravity.CENTER);
        mTvLogo.setText(TEXT_LOGT);

        mFeedBackLayout = new RelativeLayout(getContext());
        mFeedBackLayout.setId(View.generateViewId());
        mFeedBackLayout.setVisibility(GONE);
        feedbackParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), LOGO_IMG_HEIGHT_IN_DP_OS15), WinMgrTool.dip2px(getContext(), LOGO_IMG_HEIGHT_IN_DP_OS15));
        feedbackParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView feedbackImg = new ImageView(getContext());
        RelativeLayout.LayoutParams lpSVG = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), LOGO_IMG_HEIGHT_IN_DP_OS15), WinMgrTool.dip2px(getContext(), LOGO_IMG_HEIGHT_IN_DP_OS15));
        lpSVG.addRule(RelativeLayout.CENTER_IN_PARENT);
        Drawable feedbackBitmap;
        if (mFeedbackType == TYPE_FEEDBACK_CLOSE) {
            feedbackBitmap = ContextCompat.getDrawable(getContext(), R.drawable.opos_mobad_feedback_close);
        } else {
            feedbackBitmap = ContextCompat.getDrawable(getContext(), R.drawable.opos_mobad_feedback_down);
        }
        // mutate gives this view its own drawable state, so the tint applied next does not change
        // other users of the same resource drawable.
        feedbackBitmap = feedbackBitmap.mutate();
        if (mType == TYPE_FACE || mType == TYPE_FACE_TIPS || mType == TYPE_FACE_FEEDS) {
            DrawableCompat.setTint(feedbackBitmap, Color.parseColor(LOGO_TEXT_COLOR));
        } else if (mType == TYPE_LIGHT_LINE) {
            DrawableCompat.setTint(feedbackBitmap, Color.parseColor(LOGO_LIGHT_TEXT_COLOR));
        } else {
            DrawableCompat.setTint(feedbackBitmap, ContextCompat.getColor(getContext(), R.color.opos_mobad_logo_text_color));
        }
        feedbackImg.setImageDrawable(feedbackBitmap);
        mFeedBackLayout.addView(feedbackImg, lpSVG);
        // 分隔线与提示文字
        if (mType == TYPE_FACE_TIPS) {
            mLeftSplit = new TextView(getContext());
            mLeftSplit.setId(View.generateViewId());
            mLeftSplit.setBackgroundColor(0x4dffffff);
            // setOnClickListener, even with null, marks a view clickable, so the divider and tips
            // text take taps themselves and those taps do not reach the bar's feedback listener.
            mLeftSplit.setOnTouchListener(null);
            mLeftSplit.setOnClickListener(null);
            // Divider is 1 by 12 dp with 8 dp on each side; its horizontal anchor is added later,
            // once the show path knows whether the feedback icon shows. The tips text always sits
            // right of the divider and is cut with an end ellipsis.
            splitParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), 1)
                    , WinMgrTool.dip2px(getContext(), 12));
            splitParams.setMargins(WinMgrTool.dip2px(getContext(), 8), 0, WinMgrTool.dip2px(getContext(), 8), 0);
            splitParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mTipsTxt = new TextView(getContext());
            mTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_TIPSTEXT_SIZE);
            mTipsTxt.setTextColor(Color.parseColor(LOGO_TEXT_COLOR));
            mTipsTxt.setGravity(Gravity.CENTER);
            mTipsTxt.setSingleLine();
            mTipsTxt.setEllipsize(TextUtils.TruncateAt.END);
            mTipsTxt.setMinWidth(WinMgrTool.dip2px(getContext(), 28));
            mTipsTxt.setOnTouchListener(null);
            mTipsTxt.setOnClickListener(null);
            tipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 20));
            tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tipParams.addRule(RelativeLayout.RIGHT_OF, mLeftSplit.getId());
        }
    }

    /**
     * Returns null when contain is null; otherwise adds a new container to contain with params,
     * defaulting to wrap content, and returns it. Unless adShowData is non-null with showLogo set,
     * the container stays empty and INVISIBLE. Otherwise it shows the surface logo image or, when
     * there is no URL or no bitmap comes back, a text label from logoTxt or the default text.
     * Background, 4 dp radius and visibility are applied only after content is added, which on the
     * image path happens inside the callback.
     */
    public static final View addSplashSurfaceLogo(AdShowData adShowData, ViewGroup contain, ViewGroup.LayoutParams params, IBitmapCache iBitmapCache, IAdTemplate.ActionListener listener) {
        if (contain == null) {
            return null;
        }
        Context context = contain.getContext();

        //logo背景
        RoundCornerLayout llContain = new RoundCornerLayout(context);
        llContain.setVisibility(INVISIBLE);
        llContain.setGravity(Gravity.CENTER);

        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (adShowData != null && adShowData.showLogo) {
            if (adShowData.surfaceLogoUrl != null && !StringTool.isNullOrEmpty(adShowData.surfaceLogoUrl.url)) {  // 显示logo图片
                FileData fileData = adShowData.surfaceLogoUrl;
                TemplateUtils.getSampledDrawableByFilePath(listener, fileData.url, iBitmapCache, fileData.md5, new IBitmapCallback() {
                    @Override
                    public void bitmapCallback(Bitmap bitmap) {
                        Drawable drawable = null;
                        if (bitmap != null) {
                            drawable = TemplateUtils.bitmapToDrawable(context, bitmap);
                        }
                        LogTool.d(TAG, "getLogoDrawable=" + ((drawable != null) ? drawable : "null"));
                        if (drawable != null) {
                            ImageView ivLogo = new ImageView(context);
                            RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(context, LOGO_IMG_WIDTH_IN_DP_OS15), WinMgrTool.dip2px(context, LOGO_IMG_HEIGHT_IN_DP_OS15));
                            ivLogo.setBackground(drawable);
                            llContain.addView(ivLogo, logoLp);
                        } else {
                            // 图片加载失败展示广告文字
                            TextView tvLogo = new TextView(context);
                            RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(context, LOGO_IMG_HEIGHT_IN_DP_OS15));
                            tvLogo.setLayoutParams(logoLp);
                            tvLogo.setMaxEms(LOGO_TEXT_MAX_EMS);
                            tvLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE);
                            tvLogo.setTextColor(Color.parseColor(LOGO_TEXT_COLOR));
                            tvLogo.setGravity(Gravity.CENTER);
                            if (!TextUtils.isEmpty(adShowData.logoTxt)) {
                                tvLogo.setText(adShowData.logoTxt);
                            } else {
                                tvLogo.setText(TEXT_LOGT);
                            }
                            llContain.setPadding(WinMgrTool.dip2px(context, LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0,
                                    WinMgrTool.dip2px(context, LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0);
                            llContain.addView(tvLogo, logoLp);
                        }
                        llContain.setRadius(WinMgrTool.dip2px(context, RADIUS_DP));
                        llContain.setBackgroundColor(Color.parseColor(LOGO_BACKGROUND_COLOR));
                        llContain.setVisibility(VISIBLE);
                    }
                });
            } else {
                TextView tvLogo = new TextView(context);
                RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(context, LOGO_IMG_HEIGHT_IN_DP_OS15));
                tvLogo.setLayoutParams(logoLp);
                tvLogo.setMaxEms(LOGO_TEXT_MAX_EMS);
                tvLogo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE);
                tvLogo.setTextColor(Color.parseColor(LOGO_TEXT_COLOR));
                tvLogo.setGravity(Gravity.CENTER);
                if (!TextUtils.isEmpty(adShowData.logoTxt)) {
                    tvLogo.setText(adShowData.logoTxt);
                } else {
                    tvLogo.setText(TEXT_LOGT);
                }
                llContain.setPadding(WinMgrTool.dip2px(context, LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0,
                        WinMgrTool.dip2px(context, LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0);
                llContain.addView(tvLogo, logoLp);
                llContain.setRadius(WinMgrTool.dip2px(context, RADIUS_DP));
                llContain.setBackgroundColor(Color.parseColor(LOGO_BACKGROUND_COLOR));
                llContain.setVisibility(VISIBLE);
            }
        }
        // Added regardless of showLogo, so the caller always gets the container back; on the image
        // path its content appears whenever the bitmap callback runs.
        contain.addView(llContain, params);
        return llContain;
    }

    /**
     * 展示开屏自渲染logo
     *
     * @param downloadSuccess 是否显示自渲染logo
     * @param logoTxt         自渲染显示文字
     */
    public void showSurface(boolean showFeedBack, boolean downloadSuccess, FileData logoUrl, String logoTxt) {
        // Children are attached only when downloadSuccess is true and the bar is still hidden.
        // Because every call ends by making the bar visible, a first call with downloadSuccess
        // false leaves an empty visible bar and later calls skip this step. The fill applies only
        // to TYPE_FACE and TYPE_FACE_FEEDS.
        if (downloadSuccess && getVisibility() != VISIBLE) {
            //有图片加载
            if (logoUrl != null && !TextUtils.isEmpty(logoUrl.url)) {
                loadLogoUrl(logoUrl, logoTxt, showFeedBack);
            } else {
                addTvLogo(logoTxt, showFeedBack);
            }
            if (mType == TYPE_FACE || mType == TYPE_FACE_FEEDS) {
                setBackgroundColor(Color.parseColor(LOGO_BACKGROUND_COLOR));
            }
            // The feedback layout is attached even when feedback is off and only hidden by
            // rendFeedback. Its RIGHT_OF anchor is set by addTvLogo now, or by the logo callback
            // when the image arrives.
            addView(mFeedBackLayout, feedbackParams);
        }
        // Runs on every call, so repeated calls can still switch the feedback icon and the bar's
        // click handling.
        rendFeedback(showFeedBack);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 展示开屏自渲染logo + tips提示语
     */
    public void showSurfaceTips(boolean showFeedBack, String tips, boolean downloadSuccess, FileData logoUrl, String logoTxt) {
        // Same one-time attach as showSurface, but the fill is applied only for TYPE_FACE_TIPS.
        if (downloadSuccess && getVisibility() != VISIBLE) {
            //有图片加载
            if (logoUrl != null && !TextUtils.isEmpty(logoUrl.url)) {
                loadLogoUrl(logoUrl, logoTxt, showFeedBack);
            } else {
                addTvLogo(logoTxt, showFeedBack);
            }
            if (mType == TYPE_FACE_TIPS) {
                setBackgroundColor(Color.parseColor(LOGO_BACKGROUND_COLOR));
            }
            addView(mFeedBackLayout, feedbackParams);
        }
        rendFeedback(showFeedBack);
        // For other types mTipsTxt is null and tips are ignored. Empty tips hide the divider and
        // text but leave them attached if an earlier call added them.
        if (mTipsTxt != null) {
            if (TextUtils.isEmpty(tips)) {
                mTipsTxt.setVisibility(GONE);
                mLeftSplit.setVisibility(GONE);
            } else {
                mTipsTxt.setText(tips);
                // The first non-empty tips attach the divider and text. Later calls reapply the
                // params through updateViewLayout so that a RIGHT_OF anchor changed since then,
                // for example by the logo callback, is laid out.
                if (indexOfChild(mLeftSplit) < 0) {
                    addView(mLeftSplit, splitParams);
                    addView(mTipsTxt, tipParams);
                    mTipsTxt.setVisibility(VISIBLE);
                    mLeftSplit.setVisibility(VISIBLE);

                } else {
                    updateViewLayout(mLeftSplit, splitParams);
                    updateViewLayout(mTipsTxt, tipParams);
                    mTipsTxt.setVisibility(VISIBLE);
                    mLeftSplit.setVisibility(VISIBLE);
                }
            }
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(IAdTemplate.ActionListener l) {
        // Click handling reads mListener at tap time, while loadLogoUrl passes whichever listener
        // is set when it runs to the image loader.
        LogTool.d(TAG, "setListener " + l);
        mListener = l;
    }

    public void setTvLogoMaxEms(int maxEms) {
        // Negative values are ignored; 0 is passed through to setMaxEms.
        if (mTvLogo != null && maxEms >= 0) {
            mTvLogo.setMaxEms(maxEms);
        }
    }

    public void showFeedback(boolean showFeedBack, Drawable drawable) {
        // Uses a ready drawable instead of loading one, with no text fallback. The first call
        // attaches the image and feedback icon with the same layout loadLogoUrl uses for a loaded
        // bitmap; once the bar is visible, only the feedback state changes. The divider anchor is
        // set here, but only showSurfaceTips attaches the divider.
        if (getVisibility() == VISIBLE) {
            // do nothing
        } else {
            mIvLogo.setBackground(drawable);
            addView(mIvLogo, imgParams);
            feedbackParams.addRule(RelativeLayout.RIGHT_OF, mIvLogo.getId());
            // Left margin of -3 dp makes the feedback icon overlap the image's right edge by 3 dp.
            feedbackParams.leftMargin = -WinMgrTool.dip2px(getContext(), LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP);
            // Tips type becomes a pill with 12 dp side padding and a 14 dp radius. Its divider
            // goes right of the feedback icon when that shows, otherwise right of the image. Other
            // types get 1 dp right padding and a 4 dp radius.
            if (mType == TYPE_FACE_TIPS) {
                setPadding(WinMgrTool.dip2px(getContext(), 12), 0,
                        WinMgrTool.dip2px(getContext(), 12), 0);
                setRadius(WinMgrTool.dip2px(getContext(), 14));
                if (showFeedBack) {
                    splitParams.addRule(RelativeLayout.RIGHT_OF, mFeedBackLayout.getId());
                } else {
                    splitParams.addRule(RelativeLayout.RIGHT_OF, mIvLogo.getId());
                }
            } else {
                setPadding(0, 0, WinMgrTool.dip2px(getContext(), 1), 0);
                setRadius(WinMgrTool.dip2px(getContext(), RADIUS_DP));
            }
            addView(mFeedBackLayout, feedbackParams);
        }
        rendFeedback(showFeedBack);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 展示更多按钮及logo标识
     */
    public void show(boolean showFeedBack, boolean downloadSuccess, FileData logoUrl, FileData darkLogoUrl, String logoTxt) {
        // In dark mode the dark logo replaces the normal one for every type except
        // TYPE_LIGHT_LINE. A null or URL-less dark logo therefore leads to the text label even
        // when a normal logo exists. The line types get a 1 dp stroke with 4 dp corners; this
        // method gives the face types no background.
        if (downloadSuccess && getVisibility() != VISIBLE) {
            if (mType != TYPE_LIGHT_LINE) {
                if (TemplateUtils.getDarkModeStatus(getContext())) {
                    logoUrl = darkLogoUrl;
                }
            }
            //有图片加载
            if (logoUrl != null && !TextUtils.isEmpty(logoUrl.url)) {
                loadLogoUrl(logoUrl, logoTxt, showFeedBack);
            } else {
                addTvLogo(logoTxt, showFeedBack);
            }
            if (mType == TYPE_LIGHT_LINE) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(WinMgrTool.dip2px(getContext(), 1), Color.parseColor(LOGO_LIGHT_TEXT_COLOR));
                gradientDrawable.setCornerRadius(WinMgrTool.dip2px(getContext(), RADIUS_DP));
                setBackground(gradientDrawable);
            } else if (mType == TYPE_LINE) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(WinMgrTool.dip2px(getContext(), 1), getContext().getResources().getColor(R.color.opos_mobad_logo_text_color));
                gradientDrawable.setCornerRadius(WinMgrTool.dip2px(getContext(), RADIUS_DP));
                setBackground(gradientDrawable);
            }
            addView(mFeedBackLayout, feedbackParams);
        }
        rendFeedback(showFeedBack);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the icon together with the bar-wide click and touch listeners, so with
     * feedback off the bar handles no taps itself.
     */
    private void rendFeedback(boolean showFeedBack) {
        if (showFeedBack) {
            mFeedBackLayout.setVisibility(VISIBLE);
            setOnClickListener(clickListener);
            setOnTouchListener(clickListener);
        } else {
            mFeedBackLayout.setVisibility(GONE);
            setOnClickListener(null);
            setOnTouchListener(null);
        }
    }

    /**
     * Keeps the default text when logoText is empty and anchors the feedback icon to the label's
     * right. Example for a non-tips type: with feedback, padding is 3 dp left and 1 dp right (3 -
     * 2); without feedback it is 3 dp on both sides. The tips type always gets 12 dp padding and a
     * 14 dp radius, and its divider goes after the feedback icon or the text.
     */
    private void addTvLogo(String logoText, boolean feedback) {
        if (!TextUtils.isEmpty(logoText)) {
            mTvLogo.setText(logoText);
        }
        feedbackParams.addRule(RelativeLayout.RIGHT_OF, mTvLogo.getId());
        if (mType == TYPE_FACE_TIPS) {
            setRadius(WinMgrTool.dip2px(getContext(), 14));
            setPadding(WinMgrTool.dip2px(getContext(), 12), 0,
                    WinMgrTool.dip2px(getContext(), 12), 0);
            if (feedback) {
                splitParams.addRule(RelativeLayout.RIGHT_OF, mFeedBackLayout.getId());
            } else {
                splitParams.addRule(RelativeLayout.RIGHT_OF, mTvLogo.getId());
            }
        } else {
            // add padding for outside the frame
            if (feedback) {
                setPadding(WinMgrTool.dip2px(getContext(), LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0,
                        WinMgrTool.dip2px(getContext(), LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP - 2), 0);
            } else {
                setPadding(WinMgrTool.dip2px(getContext(), LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0,
                        WinMgrTool.dip2px(getContext(), LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0);
            }
            setRadius(WinMgrTool.dip2px(getContext(), RADIUS_DP));
        }
        addView(mTvLogo, tvParams);
    }

    private void loadLogoUrl(FileData logoUrl, String logoTxt, boolean showFeedBack) {
        // Requests the bitmap with the current mListener, mBitmapCache and the FileData md5. With
        // a bitmap, the image is attached and the feedback margin, divider anchor, padding and
        // radius are set as in showFeedback. A null bitmap falls back to addTvLogo with the same
        // text and feedback flag. The feedback layout may already be attached by then, so these
        // rules change its existing params.
        TemplateUtils.getSampledDrawableByFilePath(mListener, logoUrl.url, mBitmapCache, logoUrl.md5, new IBitmapCallback() {
            @Override
            public void bitmapCallback(Bitmap bitmap) {
                Drawable drawable = null;
                if (bitmap != null) {
                    drawable = TemplateUtils.bitmapToDrawable(getContext(), bitmap);
                }
                LogTool.d(TAG, "getLogoDrawable=" + ((drawable != null) ? drawable : "null"));
                if (drawable != null) {
                    mIvLogo.setBackground(drawable);
                    addView(mIvLogo, imgParams);
                    feedbackParams.addRule(RelativeLayout.RIGHT_OF, mIvLogo.getId());
                    feedbackParams.leftMargin = -WinMgrTool.dip2px(getContext(), LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP);

                    if (mType == TYPE_FACE_TIPS) {
                        setPadding(WinMgrTool.dip2px(getContext(), 12), 0,
                                WinMgrTool.dip2px(getContext(), 12), 0);
                        setRadius(WinMgrTool.dip2px(getContext(), 14));
                        if (showFeedBack) {
                            splitParams.addRule(RelativeLayout.RIGHT_OF, mFeedBackLayout.getId());
                        } else {
                            splitParams.addRule(RelativeLayout.RIGHT_OF, mIvLogo.getId());
                        }
                    } else {
                        setPadding(0, 0, WinMgrTool.dip2px(getContext(), 1), 0);
                        setRadius(WinMgrTool.dip2px(getContext(), RADIUS_DP));
                    }
                } else {
                    addTvLogo(logoTxt, showFeedBack);
                }
            }
        });
    }
}
