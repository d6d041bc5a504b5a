/*
 * Adds a slide-up WebView console and a toggle button to the given layout. The WebView starts
 * shifted down by the screen height, so it sits off screen, and each button tap flips
 * mIsWebViewVisible and animates the shift toward zero or back. While it is shown, a global layout
 * listener resizes it to the visible window frame, for example when a soft keyboard takes space.
 * When the console page finishes loading, log lines held by native code are run in it as
 * JavaScript before the optional load listener is called.
 */
package com.nearme.instant.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.Utils;

public class ConsoleView {
    private boolean mIsWebViewVisible = false;
    /**
     * Full height in pixels, used both as the hidden offset and as the animation distance; -1
     * until the constructor measures it.
     */
    private int mScreenHeight = -1;
    /**
     * Height last applied by resizeContent, compared with the new visible frame height so the same
     * height is not applied twice.
     */
    private int mUsableHeightPrevious = -1;

    private WebView mWebView;
    private AppCompatButton mConsoleBtn;
    private RelativeLayout.LayoutParams mLayoutParams;
    private Runnable mPageLoadCompleteListener;

    public ConsoleView(Context context, ViewGroup viewGroup) {
        initScreenHeight(ElrarixActivity.getContext());

        mWebView = new WebView(ElrarixActivity.getContext());
        mWebView.getSettings().setAllowContentAccess(false);
        viewGroup.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Clearing the alpha byte gives a fully transparent background, so only the page content
        // draws over the game.
        mWebView.setBackgroundColor(Color.WHITE & 0x00FFFFFF);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onVConsoleMsg();
                if (mPageLoadCompleteListener != null) {
                    mPageLoadCompleteListener.run();
                }
            }
        });
        mWebView.setTranslationY(mScreenHeight);
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout changes are ignored while the console is off screen.
                if (!mIsWebViewVisible) {
                    return;
                }
                resizeContent();
                // System bars are hidden again only when the height last applied equals the full
                // measured height.
                if (mScreenHeight == mUsableHeightPrevious) {
                    Utils.hideSystemBars();
                }
            }
        });
        mLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

        mConsoleBtn = new AppCompatButton(ElrarixActivity.getContext());
        mConsoleBtn.setTextColor(Color.WHITE);
        mConsoleBtn.setText("vConsole");
        mConsoleBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        try {
            // The page comes from a non-empty vConsole.html under the getQgAssetsPath directory if
            // there is one, otherwise from the core package path's assets, otherwise from the
            // app's bundled assets.
            String coreAssetsPath = GameHandle.getInstance().getQgAssetsPath();
            if (!TextUtils.isEmpty(coreAssetsPath)) {
                File file = new File(coreAssetsPath + "/vConsole.html");
                if (file.exists() && file.length() > 0) {
                    mWebView.loadUrl("file:///" + coreAssetsPath + "/vConsole.html");
                } else {
                    String corePackagePath = GameHandle.getInstance().getCorePackagePath();
                    if (corePackagePath == null) {
                        mWebView.loadUrl("file:///android_asset/vConsole.html");
                    } else {
                        mWebView.loadUrl("file:///" + corePackagePath + "/assets/vConsole.html");
                    }
                }
            } else {
                String corePackagePath = GameHandle.getInstance().getCorePackagePath();
                if (corePackagePath == null) {
                    mWebView.loadUrl("file:///android_asset/vConsole.html");
                } else {
                    mWebView.loadUrl("file:///" + corePackagePath + "/assets/vConsole.html");
                }
            }

        } catch (Exception e) {
            // A lookup failure only leaves the WebView without a page; the button is still set up
            // below.
            e.printStackTrace();
        }
        mConsoleBtn.setBackground(ResourceUtil.getInstance().getDrawable("runtime_console_btn_bg"));
        mConsoleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsWebViewVisible = !mIsWebViewVisible;
                startAnimation();
            }
        });

        // Sizes are in dp scaled by density; at density 3.0 the padding is 39 px across and 18 px
        // up and down, and the same values become the button's right and bottom margins.
        float scale = context.getResources().getDisplayMetrics().density;
        int btnPadding = (int) (13 * scale);
        int btnVerticalPadding = (int) (6 * scale);
        mConsoleBtn.setPadding(btnPadding, btnVerticalPadding, btnPadding, btnVerticalPadding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = btnVerticalPadding;
        layoutParams.rightMargin = btnPadding;
        viewGroup.addView(mConsoleBtn, layoutParams);
    }

    /**
     * Takes the current window bounds on Android R and later, and the real display metrics on
     * older versions.
     */
    private void initScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mScreenHeight = windowManager.getCurrentWindowMetrics()
                    .getBounds().height();
        } else {
            @SuppressWarnings("deprecation")
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);
            mScreenHeight = outMetrics.heightPixels;
        }

    }

    /**
     * If the visible frame is shorter than the root view by more than a quarter, the WebView takes
     * the visible height, otherwise the root height. Example: root 2000 px and visible 1200 px
     * differ by 800, above 500, so the height is 1200; visible 1900 px differs by only 100, so it
     * is 2000.
     */
    private void resizeContent() {
        Rect r = new Rect();
        mWebView.getRootView().getWindowVisibleDisplayFrame(r);

        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != mUsableHeightPrevious) {
            int rootViewHeight = mWebView.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            if (heightDifference > (rootViewHeight / 4)) {
                mLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                mLayoutParams.height = rootViewHeight;
            }
            mWebView.requestLayout();
            mUsableHeightPrevious = mLayoutParams.height;
        }
    }

    /**
     * Runs after mIsWebViewVisible has been flipped: showing animates the factor from 1 to 0, off
     * screen to in place, and hiding goes from 0 to 1. Both views are raised first so they draw
     * above the other children.
     */
    private void startAnimation() {
        mWebView.bringToFront();
        mConsoleBtn.bringToFront();
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        if (mIsWebViewVisible) {
            anim = ValueAnimator.ofFloat(1, 0);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                mWebView.setTranslationY(value * mScreenHeight);
                mWebView.requestLayout();
            }
        });
        anim.start();
    }

    /**
     * Each native log string is evaluated as a script in the console page, in array order, so it
     * is called from onPageFinished once the page exists; a null or empty array does nothing.
     */
    public void onVConsoleMsg() {
        String[] logs = JNI.nativeGetLogs();
        if (null == logs || logs.length < 1) {
            return;
        }
        for (String log : logs) {
            mWebView.evaluateJavascript(log, null);
        }
    }

    /**
     * Hides both views without changing mIsWebViewVisible or the current translation.
     */
    public void setVisible(final boolean isVisibility) {
        mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mConsoleBtn.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after the logs are flushed, each time a page finishes loading.
     */
    public void setPageLoadCompleteListener(Runnable listener) {
        mPageLoadCompleteListener = listener;
    }
}
