/*
 * A title bar for a web view screen holding a title, back and home buttons, a white and a black
 * loading spinner, a status-bar spacer and a menu bar view, all found by id in onFinishInflate.
 * The stored text style, white or black, drives the front color: title color, button icons, the
 * light status bar flag and, below Android M, a tint on the spacer. showLoading picks its spinner
 * from the same style. The background color can be set at once or faded with a ValueAnimator and
 * an ArgbEvaluator, with the target kept in backgroundColor. Button taps go to one
 * NavigationButtonListener with a numeric type.
 */
package org.brivirel.webviewapp.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.brivirel.component.view.MenubarView;
import org.brivirel.webappdynamic.R;

public class NavigationBar extends LinearLayout {
    public static final String TAG = "NavigationBar";
    /**
     * findViewById may return null for this view, so every use checks it first.
     */
    public View viewStub;

    public TextView titleView;
    public ImageView backButton;
    public ImageView homeButton;
    public MenubarView capsuleButton;
    public static final String WHITE = "white";
    public static final String BLACK = "black";

    /**
     * Icon drawables are loaded on first use by the private getters and then reused.
     */
    public Drawable blackBackDrawable;
    public Drawable whiteBackDrawable;
    public Drawable blackHomeDrawable;
    public Drawable whiteHomeDrawable;

    public ProgressBar whiteProgress;
    public ProgressBar blackProgress;
    /**
     * Set by showBackButton. When true, the home icon shows instead of the back icon, and
     * hideHomeButton acts only in that state.
     */
    public boolean backButtonShown;

    public NavigationButtonListener buttonListener;

    public ValueAnimator colorAnimator;
    /**
     * Holds the target of the latest background change, not the color drawn partway through a
     * fade.
     */
    public int backgroundColor = Color.BLACK; // default
    /**
     * Read by showLoading and resetTextStyle. setNavigationTextStyle only ever assigns white or
     * black.
     */
    public String textStyle = WHITE; // default
    /**
     * Interpolator codes used inside setBackgroundColorWithAnimation: easeIn is 1, linear is 2 and
     * easeInOut is 3, while easeOut uses the literal 0.
     */
    public static final int TYPE_LINEAR = 2;
    public static final String LINEAR = "linear";

    public static final String EASE_IN_OUT = "easeInOut";
    public static final int TYPE_EASE_IN_OUT = 3;

    public @interface BUTTON_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({WHITE, BLACK})
    public @interface NAVIGATION_TEXT_STYLE {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LINEAR, EASE_IN, EASE_OUT, EASE_IN_OUT})
    public @interface NAVIGATION_COLOR_ANIMATION {
    }

    public static final String EASE_IN = "easeIn";
    public static final int TYPE_EASE_IN = 1;
    public static final String EASE_OUT = "easeOut";

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Order matters here. initButtons calls showBackButton, which needs both buttons found. Its
     * false default shows the back icon and hides the home icon.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.titlebar_text);
        whiteProgress = (ProgressBar) findViewById(R.id.titlebar_white_progress);
        blackProgress = (ProgressBar) findViewById(R.id.titlebar_black_progress);
        backButtonShown = false;
        initViewStub();
        initButtons();
        findCapsuleButton();
    }

    public final void findCapsuleButton() {
        capsuleButton = (MenubarView) findViewById(R.id.titlebar_capsule_button);
    }

    public final void initViewStub() {
        viewStub = findViewById(R.id.titlebar_viewstub);
        if (null == viewStub) {
            return;
        }

        // From M on the spacer is hidden. Below M it becomes a full-width strip as tall as the
        // status bar, which setNavigationFrontColor tints, because SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // only takes effect from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewStub.setVisibility(View.GONE);
        } else {
            viewStub.setVisibility(View.VISIBLE);
            viewStub.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext())));
        }
    }

    public final void initButtons() {
        backButton = (ImageView) findViewById(R.id.titlebar_back_button);
        // A tap is forwarded only while a listener is set; otherwise it is dropped.
        backButton.setClickable(true);
        backButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != buttonListener) {
                            buttonListener.onNavigationButtonClick(v, 1);
                        }
                    }
                });

        homeButton = (ImageView) findViewById(R.id.titlebar_home_button);
        homeButton.setClickable(true);
        homeButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != buttonListener) {
                            buttonListener.onNavigationButtonClick(v, 3);
                        }
                    }
                });

        // home button default not show
        showBackButton(backButtonShown);
    }

    // true hides the back button and shows the home button, false does the opposite
    public void showBackButton(boolean show) {
        Log.d(TAG, "showBackpressButton");
        backButtonShown = show;
        if (null != backButton) {
            backButton.setVisibility(backButtonShown ? View.GONE : View.VISIBLE);
        }
        if (null != homeButton) {
            homeButton.setVisibility(backButtonShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides both buttons without changing backButtonShown, so a later showBackButton call makes
     * one of them visible again.
     */
    public void hideBackButton() {
        Log.d(TAG, "hideBackpressButton");
        if (null != backButton) {
            backButton.setVisibility(View.GONE);
        }
        if (null != homeButton) {
            homeButton.setVisibility(View.GONE);
        }
    }

    public void hideHomeButton() {
        Log.d(TAG, "hideHomeButton");
        if (backButtonShown && null != homeButton) {
            homeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner follows the stored style. For example, style white shows the white spinner and
     * hides the black one.
     */
    public void showLoading() {
        Log.d(TAG, "showLoading");
        if (WHITE.equals(textStyle)) {
            showProgressBar(Color.WHITE);
        } else if (BLACK.equals(textStyle)) {
            showProgressBar(Color.BLACK);
        } else {
            Log.e(TAG, "showLoading only support white & black");
        }
    }

    public void hideLoading() {
        Log.d(TAG, "hideLoading");
        if (null != whiteProgress) {
            whiteProgress.setVisibility(View.GONE);
        }
        if (null != blackProgress) {
            blackProgress.setVisibility(View.GONE);
        }
    }

    /**
     * After a white or black call exactly one spinner is visible; any other color leaves both as
     * they were. Both progress bars must have been found.
     */
    public final void showProgressBar(int color) {
        Log.d(TAG, "showProgressBar " + color);

        if (color == Color.WHITE) {
            blackProgress.setVisibility(View.GONE);
            whiteProgress.setVisibility(View.VISIBLE);
        } else if (color == Color.BLACK) {
            blackProgress.setVisibility(View.VISIBLE);
            whiteProgress.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "only support white && black");
        }
    }

    /**
     * True if either spinner is showing; setProgressBarColor uses this to decide whether to swap
     * them.
     */
    public final boolean isProgressBarVisible() {
        return (whiteProgress.getVisibility() == View.VISIBLE
                || blackProgress.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Reads the platform's status_bar_height dimension through the application context and returns
     * 0 when that resource id is not found.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        Log.d(TAG, "getStatusBarHeight " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * An unknown or null style is logged and leaves textStyle and every color unchanged; equals is
     * called on the constants, so null does not throw.
     */
    public void setNavigationTextStyle(String style) {
        Log.d(TAG, "setNavigationTextStyle style=" + style);

        if (WHITE.equals(style)) {
            textStyle = style;
            setNavigationFrontColor(Color.WHITE);
        } else if (BLACK.equals(style)) {
            textStyle = style;
            setNavigationFrontColor(Color.BLACK);
        } else {
            Log.e(TAG, "setNavigationTextStyle only support white & black");
        }
    }

    /**
     * Reapplies the stored style, repeating every effect of setNavigationFrontColor, including the
     * status bar flag.
     */
    public void resetTextStyle() {
        Log.d(TAG, "resetTextStyle");
        setNavigationTextStyle(textStyle);
    }

    public void setNavigationTitle(String title) {
        Log.d(TAG, "setNavigationTitle title=" + title);
        titleView.setText(title);
    }

    /**
     * The view's context must be an Activity, or the cast throws. White clears the light status
     * bar flag and black sets it. Other colors still recolor the title and go through the spinner
     * check, but leave the icons and flags alone.
     */
    public void setNavigationFrontColor(int color) {
        Log.d(TAG, "setNavigationFrontColor color=" + color);
        titleView.setTextColor(color);
        setProgressBarColor(color);
        Activity activity = (Activity) getContext();

        View decorView = activity.getWindow().getDecorView();

        if (color == Color.WHITE) {
            backButton.setImageDrawable(getWhiteBackButtonDrawable());
            homeButton.setImageDrawable(getWhiteHomeButtonDrawable());
            // AND with the inverted flag clears only the light status bar bit and keeps every
            // other system UI flag.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // Below M the spacer is tinted in place of the flag: fully transparent for white text,
            // and black at alpha 60 of 255 for black text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (null != viewStub) {
                    viewStub.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else {
                    Log.d(TAG, "M or above : no need to set view stub color.");
                }
            } else {
                Log.d(TAG, "M or above : no need to set view stub color.");
            }
        } else if (color == Color.BLACK) {
            backButton.setImageDrawable(getBlackBackButtonDrawable());
            homeButton.setImageDrawable(getBlackHomeButtonDrawable());

            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (null != viewStub) {
                    viewStub.setBackgroundColor(Color.argb(60, 0, 0, 0));
                } else {
                    Log.d(TAG, "M or above : no need to set view stub color.");
                }
            } else {
                Log.d(TAG, "M or above : no need to set view stub color.");
            }
        }
        invalidate();
    }

    /**
     * Cached getter: the first call loads the drawable and later calls return the same instance.
     */
    private Drawable getBlackBackButtonDrawable() {
        Log.d(TAG, "getBlackBackButtonDrawable");
        if (null == blackBackDrawable) {
            blackBackDrawable = getResources().getDrawable(R.drawable.titlebar_back_black);
        }
        return blackBackDrawable;
    }

    private Drawable getBlackHomeButtonDrawable() {
        Log.d(TAG, "getBlackHomeButtonDrawable");
        if (null == blackHomeDrawable) {
            blackHomeDrawable = getResources().getDrawable(R.drawable.titlebar_home_black);
        }
        return blackHomeDrawable;
    }

    private Drawable getWhiteBackButtonDrawable() {
        Log.d(TAG, "getWhiteBackButtonDrawable");
        if (null == whiteBackDrawable) {
            whiteBackDrawable = getResources().getDrawable(R.drawable.titlebar_back_white);
        }
        return whiteBackDrawable;
    }

    private Drawable getWhiteHomeButtonDrawable() {
        Log.d(TAG, "getWhiteHomeButtonDrawable");
        if (null == whiteHomeDrawable) {
            whiteHomeDrawable = getResources().getDrawable(R.drawable.titlebar_home_white);
        }
        return whiteHomeDrawable;
    }

    /**
     * Spinners are swapped only when one is already showing, so a style change never reveals a
     * hidden spinner.
     */
    private void setProgressBarColor(int color) {
        Log.d(TAG, "setProgressBarColor " + color);
        if (isProgressBarVisible()) {
            showProgressBar(color);
        } else {
            Log.d(TAG, "progressbar is unvisable.");
        }
    }

    /**
     * timingFunc is expected to be linear, easeIn, easeOut or easeInOut; duration is in
     * milliseconds.
     */
    public void setBackgroundColorWithAnimation(
            int color, int duration, @NAVIGATION_COLOR_ANIMATION String timingFunc) {
        Log.d(TAG,
                "setNavigationBar Color with Animation : Color=" + color + " duration=" + duration
                        + " timingFunc=" + timingFunc);

        // A non-positive duration, or a null or empty timing function, applies the color at once
        // and cancels any fade in progress. This check also keeps a null string out of the switch
        // below.
        if (duration <= 0 || TextUtils.isEmpty(timingFunc)) {
            stopColorAnimation();
            backgroundColor = color;
            setBackgroundColor(backgroundColor);
        } else {
            // A fade in progress is cancelled and the bar snaps to its target, so the new fade
            // starts from the last requested color rather than a mid-transition one.
            if (colorAnimator != null) {
                colorAnimator.cancel();
                setBackgroundColor(backgroundColor);
                colorAnimator = null;
            } else {
                Log.d(TAG, "no exist animator.");
            }

            colorAnimator = ValueAnimator.ofFloat(0, 1);
            colorAnimator.setTarget(NavigationBar.this);

            // Set the animation's interpolator.
            int type = TYPE_LINEAR;
            switch (timingFunc) {
                case LINEAR:
                    type = TYPE_LINEAR;
                    break;
                case EASE_IN:
                    type = TYPE_EASE_IN;
                    break;
                case EASE_OUT:
                    type = 0;
                    break;
                case EASE_IN_OUT:
                    type = TYPE_EASE_IN_OUT;
                    break;
                // An unrecognized name maps to -1, which sets no interpolator and leaves the
                // animator's default in place.
                default:
                    type = -1;
                    break;
            }

            switch (type) {
                case TYPE_LINEAR:
                    colorAnimator.setInterpolator(new LinearInterpolator());
                    break;
                case TYPE_EASE_IN_OUT:
                    colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case TYPE_EASE_IN:
                    colorAnimator.setInterpolator(new AccelerateInterpolator());
                    break;
                case 0:
                    colorAnimator.setInterpolator(new DecelerateInterpolator());
                    break;
                default:
                    break;
            }

            colorAnimator.setDuration(duration);
            // originColor is captured before backgroundColor becomes the new target, and the
            // listener reads that field on every frame. For example, fading from black to white
            // gives a gray at value 0.5.
            final int originColor = backgroundColor;
            backgroundColor = color;
            ArgbEvaluator evaluator = new ArgbEvaluator();
            colorAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            int calCulatedColor =
                                    (int) evaluator.evaluate(value, originColor, backgroundColor);
                            setBackgroundColor(calCulatedColor);
                        }
                    });
            colorAnimator.start();
        }
    }

    /**
     * The bar keeps whatever frame color was last drawn, while backgroundColor still holds the
     * target.
     */
    public void stopColorAnimation() {
        if (colorAnimator != null) {
            Log.d(TAG, "stop value animator");
            colorAnimator.cancel();
            colorAnimator = null;
        }
    }

    /**
     * type is 1 for the back button and 3 for the home button, as sent by initButtons.
     */
    public interface NavigationButtonListener {
        void onNavigationButtonClick(View view, @BUTTON_TYPE int type);
    }

    public void setOnButtonClickListener(NavigationButtonListener l) {
        buttonListener = l;
    }

    /**
     * Null until onFinishInflate has run.
     */
    public MenubarView getCapsuleButton() {
        return capsuleButton;
    }
}
