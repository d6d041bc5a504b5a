package com.nearme.play.sdk.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;

public class CustomProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint();
    private String displayText = "\u7f16\u8bd1\u521d\u59cb\u5316\u4e2d...";

    // Text display state
    private String customText = "";
    private boolean useCustomText = false;
    private boolean showBothTextAndPercentage = false;

    private Drawable mBackgroundDrawable;
    private Context mContext;

    public CustomProgressBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Initialize text paint
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30); // Set appropriate text size
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setFakeBoldText(true); // additional boldness
        // Any failure here is swallowed so that the paint setup continues.
        try {
            // try to add slight letter spacing for stronger visual weight
            textPaint.setLetterSpacing(0.02f);
        } catch (Throwable ignored) {
            // setLetterSpacing may not exist on very old platforms — ignore
        }
        textPaint.setShadowLayer(3f, 0f, 1.5f, Color.argb(128, 0, 0, 0));
    }

    /**
     * Centralized logic to update displayText according to current progress and state flags.
     * Priority:
     *  - If showBothTextAndPercentage == true -> display "customText percentage%" (if customText present), else percentage
     *  - Else if useCustomText == true -> display customText (if present), else percentage
     *  - Else -> display percentage
     */
    private void updateDisplayTextForCurrentProgress() {
        int max = getMax();
        int percent = 0;
        if (max > 0) {
            // Integer division truncates, so 2 of 3 gives 66%, not 67%. A max of 0 or less leaves
            // the percentage at 0 instead of dividing by zero.
            percent = (getProgress() * 100) / max;
        }
        String percentText = percent + "%";

        // Both modes fall back to the plain percentage when customText is empty, so an empty
        // string never shows on its own or with a stray leading space.
        if (showBothTextAndPercentage && !TextUtils.isEmpty(customText)) {
            displayText = customText + " " + percentText;
            return;
        }

        if (useCustomText && !TextUtils.isEmpty(customText)) {
            displayText = customText;
            return;
        }

        // default: show percentage
        displayText = percentText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Get background drawable
        if (mBackgroundDrawable == null) {
            // A background set in XML or code wins. The packaged drawable is only loaded when none
            // exists, and it is fetched just once for the view's life.
            mBackgroundDrawable = getBackground();
            if (mBackgroundDrawable == null) {
                // If no background is set, get background from resource
                Drawable customBg = ContextCompat.getDrawable(mContext, R.drawable.custom_progress_bar);
                if (customBg != null) {
                    mBackgroundDrawable = customBg;
                    setBackground(mBackgroundDrawable);
                }
            }
        }

    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(displayText, 0, displayText.length(), textBounds);

        // The bounds are measured from the baseline, so this shifts the baseline down until the
        // glyphs' vertical middle sits on the bar's centre line.
        float textOffsetY = (textBounds.height() / 2f) - textBounds.bottom;
        float x = getWidth() / 2f;               // center
        float y = getHeight() / 2f + textOffsetY;

        canvas.drawText(displayText, x, y, textPaint);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // Text size follows the bar's height: a 60px bar gives 25.2px, and anything under
            // about 43px is held at 18px.
            float newSize = Math.max(18, h * 0.42f); // 0.42*height，minimal 18px
            textPaint.setTextSize(newSize);
        }
    }

    /**
     * Set background color from resource ID
     * @param colorResId Color resource ID
     */
    @Override
    public void setBackgroundColor(int colorResId) {
        // The stored background is loaded on demand if onAttachedToWindow has not yet run.
        // The int is a color resource id, not a color value, unlike View's own version.
        Drawable wrapped = DrawableCompat.wrap(backgroundForTint());
        int color = ContextCompat.getColor(mContext, colorResId);
        DrawableCompat.setTint(wrapped, color);
        setBackground(wrapped);
        invalidate();
    }

    /**
     * Set background color from color string
     * @param colorStr Color string, like "#FF5722" or "#FFFF5722"
     */
    public void setBackgroundColor(String colorStr) {
        try {
            if (TextUtils.isEmpty(colorStr)) {
                setBackgroundColor(R.color.eg_sdk_loading_progress_bg);
            } else {
                int color = Color.parseColor(colorStr);
                Drawable wrapped = DrawableCompat.wrap(backgroundForTint());
                DrawableCompat.setTint(wrapped, color);
                setBackground(wrapped);
            }
            invalidate();
        } catch (IllegalArgumentException e) {
            QGLog.w("CustomProgressBar", "Invalid background color format: " + colorStr + ", using default background color", e);
            // The fallback goes through the resource-id version, which tints the stored background
            // rather than the wrapper set a moment ago.
            setBackgroundColor(R.color.eg_sdk_loading_progress_bg);
        }
    }

    private Drawable backgroundForTint() {
        if (mBackgroundDrawable == null) {
            mBackgroundDrawable = getBackground();
            if (mBackgroundDrawable == null) {
                mBackgroundDrawable = ContextCompat.getDrawable(mContext, R.drawable.custom_progress_bar);
            }
        }
        return mBackgroundDrawable;
    }

    /**
     * Set progress bar color from color string
     * @param colorStr Color string, like "#FF5722" or "#FFFF5722"
     */
    public void setProgressColor(String colorStr) {
        try {
            // An empty string is turned into the same exception a bad format raises, so both fall
            // back to the default progress color in one place.
            if (TextUtils.isEmpty(colorStr)) throw new IllegalArgumentException("");
            int color = Color.parseColor(colorStr);
            Drawable progressDrawable = getProgressDrawable();
            if (progressDrawable != null) {
                Drawable wrapped = DrawableCompat.wrap(progressDrawable);
                DrawableCompat.setTint(wrapped, color);
                setProgressDrawable(wrapped);
                invalidate();
            }
        } catch (IllegalArgumentException e) {
            // if the color string is invalid, use default progress color
            QGLog.w("CustomProgressBar", "Invalid progress color format: " + colorStr + ", using default progress color", e);
            setProgressColor(R.color.eg_sdk_loading_progress);
        }
    }

    /**
     * Set progress bar color from resource ID
     * @param colorResId Color resource ID
     */
    public void setProgressColor(int colorResId) {
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            Drawable wrapped = DrawableCompat.wrap(progressDrawable);
            int color = ContextCompat.getColor(mContext, colorResId);
            DrawableCompat.setTint(wrapped, color);
            setProgressDrawable(wrapped);
            invalidate();
        }
    }

    /**
     * Set text color from color string
     * @param colorStr Color string, like "#FF5722" or "#FFFF5722"
     */
    public void setTextColor(String colorStr) {
        try {
            if (TextUtils.isEmpty(colorStr)) {
                textPaint.setColor(Color.WHITE); // default white text
            } else {
                int color = Color.parseColor(colorStr);
                textPaint.setColor(color);
            }
            invalidate(); // refresh text display
        } catch (IllegalArgumentException e) {
            QGLog.w("CustomProgressBar", "Invalid text color format: " + colorStr + ", using default white color", e);
            // if the color string is invalid, use default white text color
            textPaint.setColor(Color.WHITE);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate(); // refresh text display
    }

    /**
     * Set custom text and pin the progress bar to display it
     * @param text Text to display, if null or empty, clear the text setting
     */
    public void setCustomText(String text) {
        if (text == null) text = "";
        customText = text;
        // An empty or null text turns off custom-only mode so the display returns to the
        // percentage.
        useCustomText = !TextUtils.isEmpty(text);
        // keep showBothTextAndPercentage flag unchanged; updateDisplayTextForCurrentProgress will decide actual display
        updateDisplayTextForCurrentProgress();
        invalidate(); // refresh text display
    }

    /**
     * Set whether to show percentage text
     * @param show true show percentage text, false show custom text (if any)
     */
    public void setShowPercentageText(boolean show) {
        // Turning the percentage off only matters if customText is non-empty; otherwise the
        // percentage still shows.
        useCustomText = !show;
        showBothTextAndPercentage = false; // disable mixing mode when explicitly toggling percentage display
        updateDisplayTextForCurrentProgress();
        invalidate(); // refresh text display
    }

    /**
     * Set whether to show both text and percentage
     * @param show true show both text and percentage, false show single (custom text if present else percentage)
     */
    public void setShowTextAndPercentage(boolean show) {
        showBothTextAndPercentage = show;
        if (show) {
            // Mixing mode is checked first in updateDisplayTextForCurrentProgress, so clearing
            // this flag only changes what shows after mixing is turned off again.
            useCustomText = false; // disable custom-only mode when mixing
        }
        updateDisplayTextForCurrentProgress();
        invalidate(); // refresh text display
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // displayText is only refreshed here and in the mode setters. Until one of them runs, the
        // initial placeholder string stays on screen.
        updateDisplayTextForCurrentProgress();
        invalidate();
    }
}
