/*
 * A FrameLayout overlay that starts hidden and shows a text line with an optional built-in icon,
 * spinner or image decoded from a file. show(loading, jsonOptions) and the showToast, showLoading
 * and showForever shortcuts all feed the private show. That method sizes the text, picks the
 * visual through setImage and setIcon, and sets the touch mask. A Handler posts mRunnable to hide
 * the view after the duration, and clearCallbacks cancels that pending hide on each show, hide and
 * detach, so an old timer cannot hide a newer toast.
 */
package com.syvonix.lib.applet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.config.AppConfig;
import com.syvonix.lib.applet.modules.ext.BitmapUtils;
import com.syvonix.lib.applet.modules.ext.DimensionUtils;
import com.syvonix.lib.applet.modules.log.FLog;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastView extends FrameLayout {

    private static final String TAG = "ToastView";

    private Handler mHandler;
    /**
     * Kept as a single instance so that removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };
    private LinearLayout mLayout;
    private ImageView mImage;
    private ProgressBar mLoading;
    private TextView mText;
    /**
     * Only the four-argument constructor sets this; when it is null, image values from JSON are
     * decoded as given.
     */
    private AppConfig appConfig;

    public ToastView(Context context) {
        super(context);
        init(context);
    }

    public ToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ToastView(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
        init(context);
    }

    /**
     * true gives the taller icon-plus-text layout and false the compact text-only one; only the
     * text margins and the container's minimum size and gravity change.
     */
    private void changeLayout(boolean flag) {
        // padding 12px 12px 8px 12px
        int padding = DimensionUtils.viewDipToPx(this, 12);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mText.getLayoutParams();
        if (flag) {
            params.topMargin = padding;
            params.bottomMargin = DimensionUtils.viewDipToPx(this, 8);
            params.leftMargin = padding;
            params.rightMargin = padding;
            // single 120px
            int lt = DimensionUtils.viewDipToPx(this, 120);
            mLayout.setMinimumWidth(lt);
            mLayout.setMinimumHeight(lt);
            mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            // padding 14px 12px 14px 12px
            params.bottomMargin = params.topMargin = DimensionUtils.viewDipToPx(this, 14);
            params.leftMargin = padding;
            params.rightMargin = padding;
            // single 48px
            int d = DimensionUtils.viewDipToPx(this, 48);
            mLayout.setMinimumWidth(d);
            mLayout.setMinimumHeight(d);
            mLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The Handler is bound to the constructing thread's Looper, and the hide runnable runs there.
     */
    private void init(Context context) {
        setVisibility(View.GONE);

        View.inflate(context, R.layout.fin_applet_toast_view, this);

        mLayout = findViewById(R.id.toast_layout);
        mImage = findViewById(R.id.toast_image);
        mLoading = findViewById(R.id.toast_loading);
        mText = findViewById(R.id.toast_text);

        mHandler = new Handler();
    }

    private boolean isIcon(String icon) {
        List<String> icons = Arrays.asList("success", "error", "loading", "none");
        return icons.contains(icon);
    }

    /**
     * Any value other than the four keywords leaves the current visuals and layout unchanged.
     */
    private void setIcon(String icon) {
        if ("success".equals(icon)) {
            mLoading.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.fin_applet_toast_success);

            changeLayout(true);
        } else if ("error".equals(icon)) {
            mLoading.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.fin_applet_public_toast_error);

            changeLayout(true);
        } else if ("loading".equals(icon)) {
            mLoading.setVisibility(View.VISIBLE);
            mImage.setVisibility(View.GONE);

            changeLayout(true);
        } else if ("none".equals(icon)) {
            mLoading.setVisibility(View.GONE);
            mImage.setVisibility(View.GONE);

            changeLayout(false);
        }
    }

    /**
     * A keyword is drawn as that icon, and any other non-empty value is decoded as a file path. If
     * decoding gives no bitmap, it falls back to icon, and then to the success icon when icon is
     * not a keyword.
     */
    private void setImage(String image, String icon) {
        if (TextUtils.isEmpty(image)) {
            mLoading.setVisibility(View.GONE);
            mImage.setVisibility(View.GONE);

            changeLayout(false);
        } else if (isIcon(image)) {
            setIcon(image);
        } else {
            mLoading.setVisibility(View.GONE);
            Bitmap bitmap = BitmapUtils.decodeFile(new File(image), null);
            if (bitmap == null) {
                if (TextUtils.isEmpty(icon)) {
                    mImage.setVisibility(View.GONE);

                    changeLayout(false);
                } else if (isIcon(icon)) {
                    setIcon(icon);
                } else {
                    setIcon("success");
                }
            } else {
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageBitmap(bitmap);

                changeLayout(true);
            }
        }
    }

    /**
     * While the view is shown, consuming every touch on it keeps taps within its bounds from
     * reaching the views beneath.
     */
    private void setMask(boolean mask) {
        if (mask) {
            // mask
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // intercept touch event
                    return true;
                }
            });
        } else {
            // clear mask
            setOnTouchListener(null);
        }
    }

    public void clearCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        clearCallbacks();
    }

    /**
     * Hides only the matching kind: true hides only while the spinner is showing, false only while
     * it is not, so a toast hide cannot close a loading view and the reverse.
     */
    public void hideWithoutConflict(boolean hideLoading) {
        boolean loading = isLoading();
        if (hideLoading && loading) {
            setVisibility(View.GONE);
            clearCallbacks();
        } else if (!hideLoading && !loading) {
            setVisibility(View.GONE);
            clearCallbacks();
        }
    }

    /**
     * The spinner keeps its last visibility after the whole view is hidden, so this reports what
     * was last shown.
     */
    public boolean isLoading() {
        return mLoading.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDetachedFromWindow() {
        clearCallbacks();
        super.onDetachedFromWindow();
    }

    /**
     * If options fails to parse, the defaults stay in place: null title, icon and image, 1500 ms
     * and no mask. Missing keys yield optString's empty string or the given defaults.
     */
    public void show(boolean loading, String options) {
        clearCallbacks();
        String title = null;
        String icon = null;
        String image = null;
        long duration = 1500;
        boolean mask = false;
        try {
            // "{"title": "提示", "icon": "success", "duration": 3000, "mask": true}"
            JSONObject jsonObject = new JSONObject(options);
            title = jsonObject.optString("title");
            icon = jsonObject.optString("icon");
            // "{"title": "提示", "image": "c.png", "duration": 3000, "mask": true}"
            image = jsonObject.optString("image");
            // A negative duration skips the auto-hide post, so the toast stays until a hide call;
            // 0 hides it almost at once.
            duration = jsonObject.optLong("duration", 1500);
            mask = jsonObject.optBoolean("mask", false);
        } catch (Exception e) {
            FLog.e(TAG, e.getMessage());
        }
        if (image != null && !image.isEmpty() && appConfig != null) {
            image = appConfig.getLocalFileAbsolutePath(getContext(), image);
        }
        show(loading, title, icon, image, duration, mask);
    }

    /**
     * The image argument fills the icon slot and image is empty, so a keyword shows that icon and
     * any other string is decoded as a file; -1 means there is no auto-hide.
     */
    public void showForever(String title, String image) {
        show(false, title, image, "", -1L, false);
    }

    /**
     * Loading ignores icon and image and never posts a hide, so the spinner stays up until a hide
     * call.
     */
    public void showLoading(String title, boolean mask) {
        show(true, title, null, null, null, mask);
    }

    public void showToast(String title, String icon, String image, Long duration, boolean mask) {
        show(false, title, icon, image, duration, mask);
    }

    private void show(boolean loading, String title, String icon, String image, Long duration, boolean mask) {
        clearCallbacks();

        // 根据行高与单字宽度的比例计算最大字符数
        double lineHeight = mText.getLineHeight();
        double width = mText.getPaint().measureText("测");
        // Example: a line height of 20 and a glyph width of 10 give a ratio of 2, so 8 / 2 = 4
        // ems. With no icon and no image, the branch below gives 12 / 2 = 6.
        BigDecimal maxEms = BigDecimal.valueOf(8.0 / (lineHeight / width));
        if (!loading && ((TextUtils.isEmpty(icon) || icon.equals("none")) && (TextUtils.isEmpty(image) || image.equals("none")))) {
            maxEms = BigDecimal.valueOf(12.0 / (lineHeight / width));
        }
        // Rounding up turns a fractional limit such as 3.8 into 4 instead of cutting it to 3.
        BigDecimal newMaxEms = maxEms.setScale(0, RoundingMode.UP);
        mText.setMaxEms(newMaxEms.intValue());

        mText.setText(title);
        setMask(mask);
        if (loading) {
            setImage("loading", null);
        } else {
            // When both are given, image wins and icon is only its fallback.
            if (!TextUtils.isEmpty(image)) {
                setImage(image, icon);
            } else {
                setImage(icon, null);
            }
            if (duration != null && duration >= 0) {
                mHandler.postDelayed(mRunnable, duration);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Hiding is limited to one kind only when both arguments are non-null and noConflict is true;
     * in that case an action other than the two names hides nothing. Every other case, including
     * unparsable options, hides everything.
     */
    public void hide(@Nullable String action, @Nullable String options) {
        if (options != null && action != null) {
            try {
                // {"noConflict":true}
                JSONObject jsonObject = new JSONObject(options);
                boolean noConflict = jsonObject.optBoolean("noConflict");
                if (noConflict) {
                    if (TextUtils.equals(action, "hideLoading")) {
                        hideWithoutConflict(true);
                    } else if (TextUtils.equals(action, "hideToast")) {
                        hideWithoutConflict(false);
                    }
                } else {
                    hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                hide();
            }
        } else {
            hide();
        }
    }
}
