/*
 * Inflates a splash layout into the parent on construction and drives it through the STATUS_*
 * states kept in mLoadingStatus, switching sub-view visibility for each. Progress is clamped to
 * the bar's range and echoed as text. A background image can be loaded from a URL with Glide,
 * optionally blurred and darkened, then shown through the drawable overload of renderFrameLoading.
 * hideLoading detaches the layout once, and reset restores the initial look. Every method touches
 * views, so calls belong on the UI thread.
 */
package com.nearme.play.splash;

import app.core.BlurTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.nearme.play.api.R;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.SLogger;
import com.nearme.play.view.RoundCornerImageView;

public class SGameLoadPageV2 implements GameLoaderV2 {

    private final static String TAG = "SGameLoadPage";

    protected ViewGroup mParent;

    protected Context mContext;

    protected View mLoadViewRoot;

    protected View mLoadContent;

    protected RoundCornerImageView mLoadIcon; //游戏icon

    protected TextView mLoadTitle; //游戏名/游戏loading title

    protected ProgressBar mProgressBar; //游戏加载进度

    protected TextView mProgressText; //游戏加载进度-text

    protected TextView mRetryView;

    protected TextView mAntiText1;

    protected TextView mAntiText2;

    protected View mBrandView;

    /**
     * Holds one STATUS_* value; renderFrameLoading(String, boolean) compares it numerically, so
     * the constants' order matters.
     */
    protected int mLoadingStatus;
    protected ImageView mRenderImage;

    /**
     * -1 until hideLoading records where the hide came from; reset puts it back to -1.
     */
    protected int mHideFrom = -1;

    public SGameLoadPageV2(ViewGroup parent) {
        mParent = parent;
        mContext = parent.getContext();
        // initSelf calls the overridable createInflateRes during construction, so a subclass
        // override runs before that subclass's own fields are set.
        initSelf();
        mLoadingStatus = STATUS_READY;
    }

    /**
     * Clamps into [0, bar max]; with max 100, -5 becomes 0 and 130 becomes 100.
     */
    public int checkProgress(int progress) {
        progress = Math.max(progress, 0);
        progress = Math.min(progress, getMaxProgress());
        return progress;
    }

    @Override
    public void errorLoading(int retCode) {
        mLoadingStatus = STATUS_ERROR;
        String tips;
        // Known codes pick specific messages; any other code, such as 103, gets the generic
        // start-failure text.
        switch (retCode) {
            case 100:
                tips = mContext.getString(R.string.engine_init_fail);
                break;
            case 101:
                tips = mContext.getString(R.string.package_download_fail);
                break;
            case 102:
                tips = mContext.getString(R.string.package_install_fail);
                break;
            case 104:
                tips = mContext.getString(R.string.game_unavaliable);
                break;
            case 105:
                tips = mContext.getString(R.string.package_offline);
                break;
            case 106:
                tips = mContext.getString(R.string.xgame_splash_loading_failed_txt);
                break;
            default:
                tips = mContext.getString(R.string.game_start_fail);
                break;
        }
        mRenderImage.setVisibility(View.GONE);
        mLoadViewRoot.setVisibility(View.VISIBLE);
        mLoadContent.setVisibility(View.VISIBLE);
        mLoadTitle.setVisibility(View.GONE);
        mLoadIcon.setImageResource(R.drawable.xgame_splash_loading_error);
        mProgressText.setText(tips);
        mProgressBar.setVisibility(View.GONE);
        // For 105 the retry view is not made visible; it is hidden by reset or by a retry click.
        if (retCode != 105) { //下架时不显示重试
            mRetryView.setVisibility(View.VISIBLE);
        }
        mAntiText2.setVisibility(View.VISIBLE);
        mAntiText1.setVisibility(View.VISIBLE);
        mBrandView.setVisibility(View.VISIBLE);
        SLogger.d(TAG, "errorLoading, reason=" + retCode);
    }


    @Override
    public int getHideFrom() {
        return mHideFrom;
    }

    @Override
    public int getLoadingStatus() {
        return mLoadingStatus;
    }

    @Override
    public int getMaxProgress() {
        return mProgressBar.getMax();
    }

    @Override
    public int getProgress() {
        return mProgressBar.getProgress();
    }

    @Override
    public void hideLoading(int hideFrom) {

        // A second hide is a no-op: the first source is kept and the view is removed only once,
        // though each call still logs.
        if (mLoadingStatus != STATUS_FINISH) {
            mHideFrom = hideFrom;
            mLoadingStatus = STATUS_FINISH;
            mParent.removeView(mLoadViewRoot);
        }

        SLogger.d(TAG, "hideLoading, from=" + hideFrom);
    }

    public void initSelf() {
        // With attachToRoot true, inflate returns the parent, so findViewById searches it for the
        // inflated container.
        mLoadViewRoot = LayoutInflater.from(mContext).inflate(createInflateRes(), mParent, true)
                .findViewById(R.id.clSplashContainer);
        mLoadContent = mLoadViewRoot.findViewById(R.id.clLoadingContent);
        mLoadIcon = mLoadContent.findViewById(R.id.ivSplashSignalGameIcon);
        mLoadTitle = mLoadContent.findViewById(R.id.tvSplashSignalGameName);
        mProgressBar = mLoadContent.findViewById(R.id.pbSplashGameLoading);
        mProgressText = mLoadContent.findViewById(R.id.tvSplashGameLoading);
        mRetryView = mLoadContent.findViewById(R.id.tvRetry);
        mAntiText1 = mLoadViewRoot.findViewById(R.id.tvSplashSuggest1);
        mAntiText2 = mLoadViewRoot.findViewById(R.id.tvSplashSuggest2);
        mBrandView = mLoadViewRoot.findViewById(R.id.clBrand);
        mRenderImage = mLoadViewRoot.findViewById(R.id.clRenderImg);
    }

    @Override
    public void renderFrameLoading(Drawable loadingBackgroundDrawable) {
        // Unlike the URL overload, this sets RENDER without checking the current status.
        mLoadingStatus = STATUS_RENDER;
        mLoadContent.setVisibility(View.GONE);
        mAntiText2.setVisibility(View.GONE);
        mAntiText1.setVisibility(View.GONE);
        mBrandView.setVisibility(View.GONE);
        mRenderImage.setImageDrawable(loadingBackgroundDrawable);
        mRenderImage.setVisibility(View.VISIBLE);
        SLogger.d(TAG, "renderFrameLoading drawable.");
    }

    @Override
    public void reset() {
        // Only state, visibility and content are restored; nothing re-adds mLoadViewRoot to
        // mParent after hideLoading removed it.
        mHideFrom = -1;
        mLoadingStatus = STATUS_READY;
        mRenderImage.setVisibility(View.GONE);
        mLoadViewRoot.setVisibility(View.VISIBLE);
        mLoadContent.setVisibility(View.VISIBLE);
        mLoadTitle.setVisibility(View.VISIBLE);
        mLoadIcon.setImageDrawable(null);
        mLoadIcon.setBackgroundResource(R.drawable.shape_splash_game_default_bg);
        mRetryView.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setText(R.string.preparing_game_activity_loading);
        mAntiText1.setVisibility(View.VISIBLE);
        mAntiText2.setVisibility(View.VISIBLE);
        mBrandView.setVisibility(View.VISIBLE);
        SLogger.d(TAG, "reset");
    }

    @Override
    public void setMaxProgress(int maxProgress) {

        // checkProgress clamps against this value, and the proxy reads it to detect a jump to
        // full.
        mProgressBar.setMax(maxProgress);
    }

    @Override
    public void setProgress(int progress) {

        progress = checkProgress(progress);
        mProgressBar.setProgress(progress);
        String loadingPrefixStr = mContext.getString(R.string.preparing_game_activity_loading);
        // The text shows the clamped raw value followed by "%", for example "42%" for progress 42;
        // it matches a true percentage only when the max is 100.
        mProgressText.setText(loadingPrefixStr + " " + progress + "%");
        SLogger.d(TAG, "setProgress " + progress);
    }

    @Override
    public void setRetry(View.OnClickListener listener) {
        // Replaces any earlier listener; the retry view hides itself before the listener runs, and
        // a null listener still hides it.
        mRetryView.setOnClickListener(v -> {
            mRetryView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public void showLoading(String name, String iconUrl) {
        mLoadingStatus = STATUS_PROGRESS;
        // An empty name or icon keeps whatever is already shown.
        if (!TextUtils.isEmpty(name)) {
            mLoadTitle.setText(name);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(AppUtil.getAppContext())
                    .load(Uri.parse(iconUrl))
                    .into(mLoadIcon);
        }
        SLogger.d(TAG, "showLoading, icon=" + iconUrl);
    }

    @Override
    public void updateLoading(String name, String iconUrl) {
        // Unlike showLoading, the name is set even when empty, and the status is left unchanged.
        mLoadTitle.setText(name);
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(AppUtil.getAppContext())
                    .load(Uri.parse(iconUrl))
                    .into(mLoadIcon);
        }
        SLogger.d(TAG, "updateLoading, icon=" + iconUrl);
    }


    @Override
    public void renderFrameLoading(String loadingBackgroundImage, boolean needBlur) {

        // RENDER, ERROR and FINISH all skip, so only the first call made while READY or PROGRESS
        // starts a load.
        if (mLoadingStatus >= STATUS_RENDER){
            return;
        }

        // Set before the asynchronous load finishes, so a second call made while it is loading is
        // ignored.
        mLoadingStatus = STATUS_RENDER;
        RequestBuilder<Drawable> build = Glide
                .with(AppUtil.getAppContext())
                .asDrawable();
        if (needBlur) {
            // Blur is applied as a bitmap transform only when needBlur is set.
            build = build
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2)));
        }

        build
                .load(Uri.parse(loadingBackgroundImage))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load only logs; the status stays RENDER and the loading content
                        // stays visible.
                        SLogger.e(TAG, "onLoadFailed");
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        SLogger.d(TAG, "onResourceReady");
                        if (drawable != null) {
                            Drawable current = drawable.getCurrent();
                            if (needBlur){
                                // Multiplying by gray darkens the blurred image.
                                current.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            }
                            // The drawable overload swaps the loading content for the image and
                            // sets the status again.
                            renderFrameLoading(current);
                        } else {
                            onLoadFailed(null);
                        }
                    }
                });
        SLogger.d(TAG, "renderFrameLoading url=" + loadingBackgroundImage);
    }

    /**
     * A subclass can return another layout, which must contain every id that initSelf looks up.
     */
    public int createInflateRes() {
        return R.layout.layout_splash_game_load_single;
    }
}
