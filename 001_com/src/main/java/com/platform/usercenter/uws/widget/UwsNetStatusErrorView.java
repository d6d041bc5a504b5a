/*
 * Overlay shown over web content while it loads or after it fails. One child layout holds a
 * progress bar or loading animation; the other holds a status animation, a message and a settings
 * button. startLoading switches to the loading layout and marks the view busy. The endLoading
 * overloads either hide the whole view on success, or pick an error code, message and image and
 * make the view clickable, so a tap retries through the wrapped click listener. The busy or
 * finished state lives in the view's tag as a Boolean, first set in onFinishInflate, so isLoading
 * and the entry points that use it assume inflation has finished.
 */
package com.platform.usercenter.uws.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.progressbar.COUICircleProgressBar;
import com.oplus.anim.EffectiveAnimationView;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCOSVersionUtil;
import com.platform.usercenter.tools.ui.DisplayUtil;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.uws.util.UwsNoNetworkUtil;

public class UwsNetStatusErrorView extends RelativeLayout {

    /**
     * Status codes passed to endLoading and stored in mErrorCode. They choose the settings
     * button's action, the message and the status image.
     */
    public static final int AIRPLANE_MODE_ON_STR = 0;
    public static final int MOBILE_AND_WLAN_NETWORK_NOT_CONNECT_STR = 1;
    public static final int WLAN_NEED_LOGIN_STR = 2;
    public static final int NO_NETWORK_CONNECT_STR = 3;
    public static final int MOBILE_SSL_DATE_INVALID = 4;

    public static final int SERVER_ERROR_STR = 5;

    /**
     * 网络状态 -1 可以加载
     */
    public static final int NETWORK_CONNECT_OK_STR = -1;
    private static final String TAG = "UwsNetStatusErrorView";
    // 正在加载布局
    private LinearLayout mLoadingLayout;
    // 加载失败布局
    private LinearLayout mErrorLayout;
    // 加载失败布局 操作提示
    private TextView mErrorOperate;
    // 状态图片动画
    private LottieAnimationView mStatusImg;
    // 加载数据时正在加载动画
    private EffectiveAnimationView mLoadingImgAnim;
    // 设置图标按钮
    private TextView mSettingBtn;
    private final Context mContext;
    /**
     * Last error status after the airplane-mode check. The settings button reads it to choose
     * between network settings and the login helper.
     */
    private int mErrorCode;
    /**
     * The wrapper built in setOnClickListener; onDestroy drops this reference when the view is
     * detached.
     */
    private View.OnClickListener mOnClickListener;

    public UwsNetStatusErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UwsNetStatusErrorView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the stored click wrapper before the view leaves the window.
        onDestroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // All children are looked up here, so every method that touches them must run after
        // inflation.
        mErrorOperate = findViewById(R.id.error_operate);
        mErrorLayout = findViewById(R.id.empty_layout);
        mLoadingLayout = findViewById(R.id.error_loading_view);

        mStatusImg = Views.findViewById(mErrorLayout, R.id.status_img);
        COUICircleProgressBar loadingView = Views.findViewById(mLoadingLayout, R.id.error_loading_progress);
        mLoadingImgAnim = Views.findViewById(mLoadingLayout, R.id.error_loading_progress_anim);

        mSettingBtn = findViewById(R.id.empty_setting_btn);
        mSettingBtn.setOnClickListener(v -> {
            // Codes 0, 1 and 3 open network settings, and code 2 opens the login helper. Any other
            // code, including 4, 5 and -1, makes the button do nothing.
            switch (mErrorCode) {
                case AIRPLANE_MODE_ON_STR:
                case NO_NETWORK_CONNECT_STR:
                case MOBILE_AND_WLAN_NETWORK_NOT_CONNECT_STR:
                    UwsNoNetworkUtil.onNetworkingSetClickBtn(mContext);
                    break;
                case WLAN_NEED_LOGIN_STR:
                    UwsNoNetworkUtil.onClickLoginBtn(mContext);
                    break;
            }
        });


        mStatusImg.setVisibility(View.VISIBLE);

        // At OS version code 23 or above, the day or night animation is used in place of the
        // circular progress bar. startLoading and endLoadingInner play and cancel it only under
        // the same check.
        if (isAboveOs12()) {
            loadingView.setVisibility(View.GONE);
            mLoadingImgAnim.setVisibility(View.VISIBLE);
            if (COUIDarkModeUtil.isNightMode(getContext())) {
                mLoadingImgAnim.setAnimation(R.raw.nx_loading_night);
            } else {
                mLoadingImgAnim.setAnimation(R.raw.nx_loading);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            mLoadingImgAnim.setVisibility(View.GONE);
        }
        // The view starts in the finished state, so the first startLoading call is not skipped as
        // a duplicate.
        setFinishTag(true);
    }

    private boolean isAboveOs12() {
        return UCOSVersionUtil.getOSVersionCode() >= 23;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        mOnClickListener = null;
        // The wrapper ignores taps while loading. Otherwise it enters the loading state before
        // calling the caller's listener, so repeated taps cannot start overlapping retries. A null
        // listener gives a wrapper that does nothing.
        super.setOnClickListener(mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!isLoading()) { // 当前不是正在加载状态
                        startLoading();
                        listener.onClick(v);
                    }
                }
            }
        });
    }

    public void startLoading() {
        if (isLoading()) {
            return;
        }

        // The finish tag goes false before the layouts switch, so the wrapper ignores any tap from
        // this point. The view is also made non-clickable until an error is shown.
        setVisibility(View.VISIBLE);
        setFinishTag(false);

        setClickable(false);
        // 隐藏失败布局，显示加载布局
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);

        if (isAboveOs12()) {
            mLoadingImgAnim.playAnimation();
        }
    }

    public void endLoading() {
        // Success path: hides the whole overlay.
        endLoading(true, NETWORK_CONNECT_OK_STR);
    }

    public void endLoading(String errorStr) {
        // Shows an error with a message from the caller. With code -1, the settings button is
        // hidden and the no-content image is used.
        endLoading(false, NETWORK_CONNECT_OK_STR, errorStr);
    }

    public void endLoading(boolean isOk, int netstatus) {
        endLoading(isOk, netstatus, "");
    }

    private void endLoading(boolean isOk, int netstatus, String errorStr) {
        // On success, only the outer view changes: it is hidden and made non-clickable.
        if (isOk) {
            setClickable(false);
            setVisibility(View.GONE);
        } else {
            setBackgroundResource(R.color.uws_fafafa_no_night);
            switch (netstatus) {
                case MOBILE_AND_WLAN_NETWORK_NOT_CONNECT_STR:
                case NO_NETWORK_CONNECT_STR:


                    // Codes 1 and 3 become 0 when airplane mode is on and 3 otherwise. For
                    // example, code 1 with airplane mode off is stored and displayed as 3.
                    if (UwsNoNetworkUtil.isAirplaneMode(mContext)) {
                        netstatus = AIRPLANE_MODE_ON_STR;
                    } else {
                        netstatus = NO_NETWORK_CONNECT_STR;
                    }
                    mSettingBtn.setText(R.string.no_network_error_set);
                    mSettingBtn.setVisibility(VISIBLE);
                    break;

                case WLAN_NEED_LOGIN_STR:
                    mSettingBtn.setText(R.string.network_status_tips_authenticate);
                    mSettingBtn.setVisibility(VISIBLE);
                    // Code 2 calls the login helper right away, not only when the button is
                    // tapped.
                    UwsNoNetworkUtil.onClickLoginBtn(mContext);
                    break;
                default:
                    mSettingBtn.setVisibility(GONE);
                    break;
            }

            mErrorCode = netstatus;

            endLoadingInner(netstatus, errorStr);
        }

        // Marked finished on both paths, so isLoading turns false and taps are accepted again.
        setFinishTag(true);
    }

    private void endLoadingInner(int netstatus, String errorStr) {
        // Message fallback order: the caller's text, then the helper's text for the status code,
        // then the generic no-connection string.
        if (TextUtils.isEmpty(errorStr)) {
            errorStr = UwsNoNetworkUtil.getNetStatusMessage(getContext(), netstatus);
        }

        if (!TextUtils.isEmpty(errorStr)) {
            mErrorOperate.setText(errorStr);
        } else {
            mErrorOperate.setText(R.string.network_status_tips_no_connect);
        }

        // The view is clickable only on the error screen, so a tap on the overlay retries through
        // the wrapped listener.
        setClickable(true);

        setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);

        if (isAboveOs12()) {
            mLoadingImgAnim.cancelAnimation();
        }

        showErrorImg(netstatus);
    }

    private void setFinishTag(Boolean isFinish) {
        setTag(isFinish);
    }

    /**
     * Returns null if the tag was never set. isLoading unboxes this value, so it needs the tag
     * that onFinishInflate sets.
     */
    public Boolean getFinishTag() {
        return (Boolean) getTag();
    }

    /**
     * 加载后 显示空页面
     */
    public void endLoadingWithShowEmpty(int stringRes) {
        // A zero or negative resource id means no message, and the overlay stays hidden.
        endLoading(true, NETWORK_CONNECT_OK_STR);
        if (stringRes > 0) {
            showEmptyLayout(mContext.getString(stringRes));
        }
    }

    /**
     * 加载后 显示空页面
     */
    public void endLoadingWithShowEmpty(String errorStr) {
        // An empty errorStr leaves the overlay hidden after endLoading. A non-empty one brings it
        // back as an empty-content page.
        endLoading(true, NETWORK_CONNECT_OK_STR);
        showEmptyLayout(errorStr);
    }

    // 校验是否加载状态
    public boolean isLoading() {
        return !getFinishTag();
    }

    private void showEmptyLayout(String errorStr) {
        if (!TextUtils.isEmpty(errorStr)) {
            mErrorOperate.setText(errorStr);
            setVisibility(View.VISIBLE);
            mSettingBtn.setVisibility(GONE);
            mLoadingLayout.setVisibility(View.GONE);

            if (isAboveOs12()) {
                mLoadingImgAnim.cancelAnimation();
            }

            mErrorLayout.setVisibility(View.VISIBLE);

            UCLogUtil.d("mStatusImgAnim.playAnimation() showEmptyLayout");

            clearAnimation();

            // Picks the light or dark no-content animation from the display's dark/light status.
            // showErrorImg and showNetErrorImg make the same choice.
            String jsonName = DisplayUtil.getDarkLightStatus(mContext) ? "nx_no_content_light.json" : "nx_no_content_dark.json";
            mStatusImg.setAnimation(jsonName);
            mStatusImg.playAnimation();
        }

    }

    @Override
    public void clearAnimation() {
        // Overrides View.clearAnimation to act on the status image only, and only while it is
        // animating.
        if (mStatusImg.isAnimating()) {
            mStatusImg.clearAnimation();
        }
    }

    /**
     * 覆盖 设置异常
     */
    public void setErrorContent(String errorStr) {
        // Replaces the message text without switching layouts; empty strings are ignored.
        if (!TextUtils.isEmpty(errorStr)) {
            mErrorOperate.setText(errorStr);
        }
    }

    /**
     * 覆盖 设置异常
     */
    public void setErrorOperate(int errorStr) {
        mErrorOperate.setText(errorStr);
    }

    /**
     * 显示异常图片
     */
    private void showErrorImg(int errorCode) {
        switch (errorCode) {
            // Codes 0, 3 and 1 get the no-network image; other codes get the no-content image.
            case AIRPLANE_MODE_ON_STR:
            case NO_NETWORK_CONNECT_STR:
            case MOBILE_AND_WLAN_NETWORK_NOT_CONNECT_STR:
                showNetErrorImg();
                break;

            default:
                UCLogUtil.d("mStatusImgAnim.playAnimation() NO_CONTENT");
                clearAnimation();
                String jsonName = DisplayUtil.getDarkLightStatus(mContext) ? "nx_no_content_light.json" : "nx_no_content_dark.json";
                mStatusImg.setAnimation(jsonName);
                mStatusImg.playAnimation();
                break;
        }
    }

    /**
     * 展示没有网络状态图片
     */
    private void showNetErrorImg() {
        UCLogUtil.d("mStatusImgAnim.playAnimation() NO_NETWORK_CONNECT >R");
        clearAnimation();

        String jsonName = DisplayUtil.getDarkLightStatus(mContext) ? "nx_no_network_light.json" : "nx_no_network_dark.json";
        mStatusImg.setAnimation(jsonName);
        mStatusImg.playAnimation();
    }

    public void setPaddingTop(int paddingTop) {
        // Only the top padding changes. Left, right and bottom padding are copied from this view
        // onto both inner layouts.
        mErrorLayout.setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        mLoadingLayout.setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }

    private final Runnable mNetChangeTask = new Runnable() {
        @Override
        public void run() {
            if (mOnClickListener != null && isClickable() && getVisibility() == VISIBLE) {
                mOnClickListener.onClick(UwsNetStatusErrorView.this);
            }
        }
    };

    public void onDestroy() {
        mOnClickListener = null;
    }
}
