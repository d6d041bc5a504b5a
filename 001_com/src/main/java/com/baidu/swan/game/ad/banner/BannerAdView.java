/*
 * Builds a banner ad view from an inflated layout and fills it from an ad element: picture, title,
 * app name and an optional action button. When there is no ad element, it shows a no-ad tip
 * instead. The constructor binds everything through initView, and changeLayoutParams then sizes
 * every child from one width in dp using the ratio constants in BannerPercentUtils. Clicks go
 * either to the GDT download listener or to the generic click listener, chosen by the flag passed
 * at construction. show fades the view in and posts mHideRunnable to hide it after a configured
 * time, and hide and the close button cancel that pending post.
 */
package com.baidu.swan.game.ad.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.jsbridge.CommandType;
import com.baidu.swan.game.ad.utils.AdThreadUtils;
import com.baidu.swan.game.ad.utils.CommonUtils;

/**
 * banner ad view.
 */
public class BannerAdView {

    /**
     * Image for the small ad marker, loaded into mAdTextImageView by every instance, whether or
     * not ad info exists.
     */
    @SuppressLint("BDOfflineUrl")
    private static final String AD_TEXT_URL = "https://static.example/ui/noexpire/css/2.1.4/img/mob-adIcon_2x.png";

    /**
     * Root of the inflated layout. It is returned by getConvertView and is the view that show and
     * hide toggle.
     */
    private View mConvertView;

    /**
     * Used to inflate the layout, read string resources and load the open animation in show.
     */
    public Context mContext;
    private LinearLayout mBannerAdView;

    /**
     * 整个广告容器布局的宽高度
     */
    private int mContentWidth;
    /**
     * Both values stay 0 until changeLayoutParams runs.
     */
    private int mContentHeight;

    private RelativeLayout mBannerLeft;
    private AdImageVIew mAdPicImageView;
    private AdImageVIew mAdTextImageView;

    private RelativeLayout mBannerRight;
    private RelativeLayout mBannerRightAct;
    private TextView mBannerTitle;
    private TextView mBannerAppName;
    private Button mAct;
    private ImageView mCloseBtn;

    /**
     * Only one of these two listeners is ever wired to clicks, depending on mIsGdtBannerAd.
     */
    private AdCallBackManager.IADClickListener mAdClickListener;
    private AdCallBackManager.IGdtDownloadListener mGdtDownloadListener;
    /**
     * Null when the one-argument constructor is used; initView then shows only the no-ad tip.
     */
    private AdElementInfo mInstanceInfo;
    private String mAdUnitId;
    /**
     * Read from the ad config only by the full constructor, so the one-argument constructor never
     * shows a close button.
     */
    private boolean mIsShowCloseBtn;

    private boolean mIsGdtBannerAd;

    /**
     * Builds the no-ad state: no ad info, no close button, and no click listeners attached.
     */
    public BannerAdView(Context context) {
        mContext = context;
        initView();
    }

    public BannerAdView(Context context, AdElementInfo instanceInfo, String adUnitId,
            boolean isGdtBannerAd) {
        mContext = context;
        mInstanceInfo = instanceInfo;
        mAdUnitId = adUnitId;
        mIsShowCloseBtn = SwanAdRuntime.getAdConfig().getBannerCloseBtnShowFlag();
        mIsGdtBannerAd = isGdtBannerAd;
        initView();
    }

    /**
     * Must run after the fields are assigned, because it branches on mInstanceInfo, mIsGdtBannerAd
     * and mIsShowCloseBtn.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        Resources resources = mContext.getResources();

        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.ng_game_banner_ad, null);
        mBannerAdView = mConvertView.findViewById(R.id.banner_view);
        mBannerLeft = mConvertView.findViewById(R.id.banner_ad_left);

        mAdPicImageView = mConvertView.findViewById(R.id.banner_w_pic);
        if (mInstanceInfo != null) {
            mAdPicImageView.setImageUrl(mInstanceInfo.getPictureUrl());
        }
        mAdTextImageView = mConvertView.findViewById(R.id.ad_text);
        mAdTextImageView.setImageUrl(AD_TEXT_URL);

        mBannerRight = mConvertView.findViewById(R.id.banner_ad_right);
        mBannerRightAct = mConvertView.findViewById(R.id.banner_right_bottom);
        mBannerTitle = mConvertView.findViewById(R.id.banner_title);
        mBannerAppName = mConvertView.findViewById(R.id.banner_app_name);
        if (mInstanceInfo != null) {
            mBannerTitle.setText(mInstanceInfo.getTitle());
            mBannerAppName.setText(mInstanceInfo.getAppName());
        }

        mAct = mConvertView.findViewById(R.id.banner_ad_act);
        // The button stays hidden unless the action type is 1 (see-detail text) or 2 (download
        // text); any other value keeps it gone.
        mAct.setVisibility(View.GONE);
        if (mInstanceInfo != null &&
                mInstanceInfo.getActionType() == 1) {
            mAct.setVisibility(View.VISIBLE);
            mAct.setText(resources.getString(R.string.see_detail));
        }

        if (mInstanceInfo != null &&
                mInstanceInfo.getActionType() == 2) {
            mAct.setVisibility(View.VISIBLE);
            mAct.setText(resources.getString(R.string.swanapp_ad_download_button));
        }

        // Returns early, so in the no-ad state no click listeners are set and the root is not
        // switched to INVISIBLE. Because show only acts on an INVISIBLE root, show does nothing
        // unless the root was left INVISIBLE.
        if (mInstanceInfo == null) {
            mBannerLeft.setVisibility(View.GONE);
            mBannerRight.setVisibility(View.GONE);
            mConvertView.findViewById(R.id.no_ad_tips).setVisibility(View.VISIBLE);
            return;
        }

        mBannerLeft.setVisibility(View.VISIBLE);
        mBannerRight.setVisibility(View.VISIBLE);
        mConvertView.findViewById(R.id.no_ad_tips).setVisibility(View.GONE);

        // The action button and the whole banner share one listener, so a click anywhere on the
        // banner counts as an ad click.
        if (mIsGdtBannerAd) {
            mAct.setOnClickListener(mGdtDownListener);
            mBannerAdView.setOnClickListener(mGdtDownListener);
        } else {
            mAct.setOnClickListener(mDownListener);
            mBannerAdView.setOnClickListener(mDownListener);
        }

        // Starts hidden so that show, which only acts on an INVISIBLE root, can animate it in and
        // start the auto-hide timer.
        mConvertView.setVisibility(View.INVISIBLE);
        if (mIsShowCloseBtn) {
            mCloseBtn = mConvertView.findViewById(R.id.close_ad_btn);
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending auto-hide but does not hide the view itself; hiding is
                    // left to the close listener.
                    AdThreadUtils.removeFromUiThread(mHideRunnable);
                    if (mCloseListener != null) {
                        mCloseListener.onBannerAdClose();
                    }
                }
            });
        }

    }

    /**
     * Read at click time, so it may be set after construction.
     */
    private OnCloseBannerListener mCloseListener;

    public interface OnCloseBannerListener {
        void onBannerAdClose();
    }

    /**
     * 修改布局的宽高
     *
     * @param md 传入的宽度
     */
    public void changeLayoutParams(int md) {
        mContentWidth = CommonUtils.dp2px(md);
        // The width to height ratio is 3, so the height is a third of the width.
        mContentHeight = (int) (mContentWidth / BannerPercentUtils.BANNER_VIEW_WIDTH_HEIGHT_SCALE);
        RelativeLayout.LayoutParams convertViewParams = new RelativeLayout.LayoutParams(mContentWidth, mContentHeight);
        mConvertView.setLayoutParams(convertViewParams);

        // 覆盖bannerView
        RelativeLayout.LayoutParams centerLeftParams = new RelativeLayout.LayoutParams(mContentWidth, mContentHeight);
        mBannerAdView.setLayoutParams(centerLeftParams);

        // banner左半边部分
        int leftWidth = (int) (mContentHeight * BannerPercentUtils.BANNER_W_PIC_WIDTH_SCALE);
        LinearLayout.LayoutParams bannerLeftParams = new LinearLayout.LayoutParams(leftWidth, mContentHeight);
        mBannerLeft.setLayoutParams(bannerLeftParams);

        // ad标记
        int adWidth = (int) (leftWidth * BannerPercentUtils.BANNER_AD_TEXT_WIDTH_SCALE);
        int adHeight = (int) (mContentHeight * BannerPercentUtils.BANNER_AD_TEXT_HEIGHT_SCALE);
        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        adImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adImageParams.setMarginStart(0);
        mAdTextImageView.setLayoutParams(adImageParams);

        // banner右半边部分
        int rightWidth = mContentWidth - leftWidth;
        LinearLayout.LayoutParams bannerRightParams = new LinearLayout.LayoutParams(rightWidth, mContentHeight);
        mBannerRight.setLayoutParams(bannerRightParams);

        int bannerTitleSize = (int) (mContentHeight * BannerPercentUtils.BANNER_TITLE_TEXT_SIZE_SCALE);
        int bannerTitleLineSpace
                = (int) (mContentHeight * BannerPercentUtils.BANNER_TITLE_LINE_TO_LINE_SCALE);
        int bannerTitleTopMargin
                = (int) (mContentHeight * BannerPercentUtils.BANNER_TITLE_MARGIN_TOP_SCALE);

        // Side margins scale with the right part's width, while vertical sizes scale with the
        // height.
        int bannerLeftRightMargin
                = (int) (rightWidth * BannerPercentUtils.BANNER_APPNAME_ACT_LEFT_RIGHT_SCALE);

        // title
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.topMargin = bannerTitleTopMargin;
        titleParams.leftMargin = bannerLeftRightMargin;
        titleParams.rightMargin = bannerLeftRightMargin;
        mBannerTitle.setLayoutParams(titleParams);
        mBannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, bannerTitleSize);
        mBannerTitle.setLineSpacing(bannerTitleLineSpace, 1f);

        // app name and act
        int bannerAppNameActHeight
                = (int) (mContentHeight * BannerPercentUtils.BANNER_APPNAME_ACT_HEIGTH_SCALE);
        int bannerAppNameActBottomMargin
                = (int) (mContentHeight * BannerPercentUtils.BANNER_APPNAME_ACT_MARGIN_BOTTOM_SCALE);
        RelativeLayout.LayoutParams appNameActParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerAppNameActHeight);
        appNameActParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appNameActParams.bottomMargin = bannerAppNameActBottomMargin;
        appNameActParams.leftMargin = bannerLeftRightMargin;
        appNameActParams.rightMargin = bannerLeftRightMargin;
        mBannerRightAct.setLayoutParams(appNameActParams);

        // download btn
        int bannerActWidth = (int) (rightWidth * BannerPercentUtils.BANNER_ACT_BTN_WIDTH_SCALE);
        int bannerActHeight = (int) (mContentHeight * BannerPercentUtils.BANNER_ACT_BTN_HEIGHT_SCALE);
        // The action text size scales with the button height, and the app name reuses it, so both
        // texts match.
        int bannerActSize = (int) (bannerActHeight * BannerPercentUtils.BANNER_ACT_TEXT_SIZE_SCALE);
        int bannerAppNameWidth = (int) (rightWidth * BannerPercentUtils.BANNER_APPNAME_WIDTH_SCALE);
        RelativeLayout.LayoutParams actParams = new RelativeLayout.LayoutParams(bannerActWidth, bannerActHeight);
        actParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAct.setTextSize(TypedValue.COMPLEX_UNIT_PX, bannerActSize);
        mAct.setLayoutParams(actParams);

        // banner app name
        RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(bannerAppNameWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        appNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mBannerAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, bannerActSize);
        appNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mBannerAppName.setLayoutParams(appNameParams);


        // close btn
        if (mCloseBtn != null) {
            int cbw = (int) (mContentHeight * BannerPercentUtils.BANNER_AD_CLOSE_BTN_HEIGHT_SCALE);
            RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(cbw, cbw);
            closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseBtn.setLayoutParams(closeBtnParams);
        }
    }

    /**
     * Reads mAdClickListener at click time, so a listener set after construction still receives
     * clicks. It sends the banner command type with no extra data.
     */
    private View.OnClickListener mDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mAdClickListener) {
                mAdClickListener.onClickAd(CommandType.BANNER_VIEW, null);
            }
        }
    };

    /**
     * Forwards the clicked view, either the button or the banner, to the GDT listener when one is
     * set.
     */
    private View.OnClickListener mGdtDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != mGdtDownloadListener) {
                mGdtDownloadListener.onClickAd(view);
            }
        }
    };

    /**
     * Changes visibility only from VISIBLE to INVISIBLE, but always removes the pending auto-hide,
     * so running it from mHideRunnable itself is harmless.
     */
    public void hide() {
        if (mConvertView != null && mConvertView.getVisibility() == View.VISIBLE) {
            mConvertView.setVisibility(View.INVISIBLE);
        }

        AdThreadUtils.removeFromUiThread(mHideRunnable);
    }

    /**
     * Acts only when the root is INVISIBLE, so calling it again while visible neither replays the
     * animation nor restarts the timer.
     */
    public void show() {
        if (mConvertView != null && mConvertView.getVisibility() == View.INVISIBLE) {
            mConvertView.setAnimation(AnimationUtils.loadAnimation(
                    mContext, R.anim.ng_game_ad_open));
            mConvertView.setVisibility(View.VISIBLE);

            // The delay comes from the ad config, and the same runnable instance is removed by
            // hide and by the close button.
            AdThreadUtils.postOnUi(mHideRunnable, SwanAdRuntime.getAdConfig().getBannerAdAutoCloseTime());
        }

    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Called by the close button's click handler after the auto-hide is cancelled.
     */
    public void setCloseBannerListener(OnCloseBannerListener listener) {
        mCloseListener = listener;
    }

    public void setDownloadListener(AdCallBackManager.IADClickListener listener) {
        mAdClickListener = listener;
    }

    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener listener) {
        mGdtDownloadListener = listener;
    }

    /**
     * Kept as one field so that posting and removing refer to the same instance.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
