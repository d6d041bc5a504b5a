/*
 * Shows a full-screen bottom-sheet dialog holding the payment result page of a host PayActivity,
 * whose cash and third-party helpers supply the web views. onCreate caches the arguments,
 * onCreateView takes the web views and layout views, onViewCreated chooses which page to show, and
 * onStart styles the window. A 5-second timeout on a main-looper handler is cancelled by
 * checkPaymentStatus and restarted by startTimeout. If it fires, it ends in showRetry, which sets
 * the shared stopped flag so later status checks return early. Cancelling or pressing back reports
 * a result to the host and finishes it.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oms.R;
import com.nearme.instant.oms.pay.PayActivity;

import org.brivirel.common.executors.Executors;

public class ResultDialogFragment extends DialogFragment {
    public static final String TAG = "ResultDialogFragment";
    public static final long TIMEOUT_MS = 5000;
    public Activity activity;
    public WebView webView;
    public WebView secondaryWebView; // for third party payment
    public ViewGroup container;
    public View retryButton;
    public Bundle arguments;
    public ImageView backButton;
    public WebViewHolder primaryPage;
    public WebViewHolder secondaryPage;

    /**
     * Set by showRetry and cleared by startTimeout when attached; while it is true,
     * checkPaymentStatus returns without touching the page.
     */
    public volatile boolean stopped = false;
    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread where the views it changes
     * live.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks in startTimeout and checkPaymentStatus can cancel
     * the exact task posted earlier.
     */
    public final Runnable timeoutTask =
            () -> {
                onTimeout();
            };

    /**
     * Recolours the container, back icon, window background and navigation bar for dark or light
     * mode. It depends on backButton and container from onCreateView, so it runs from onStart and
     * on configuration changes, and it returns early when no dialog exists yet.
     */
    private void applyTheme() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();

        if (DarkModeUtil.isDarkMode(getContext())) {
            int color = ContextCompat.getColor(getActivity(), R.color.result_background_dark);

            // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
            // window paint the bar colours set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; clearing it gives light
            // status-bar icons on the dark background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView()
                        .setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
            backButton.setImageResource(R.drawable.back_icon_dark);
            container.setBackgroundColor(color);
            window.setBackgroundDrawableResource(R.color.result_background_dark);
            window.setNavigationBarColor(color);
        } else {
            int color = ContextCompat.getColor(getActivity(), R.color.result_background);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Setting the flag here gives dark status-bar icons over the light background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView()
                        .setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            container.setBackgroundColor(color);
            backButton.setImageResource(R.drawable.back_icon);
            window.setBackgroundDrawableResource(R.color.result_background);
            window.setNavigationBarColor(color);
        }
    }

    /**
     * Lays content out behind the status and navigation bars and makes both transparent. In
     * onStart, applyTheme runs afterwards and sets the navigation bar to the theme colour again,
     * so only the status bar stays transparent.
     */
    private void applyStatusBarStyle(Window window, boolean isDarkMode) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int systemUI = window.getDecorView().getSystemUiVisibility();
        systemUI |= (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (isDarkMode) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUI &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUI |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }

        window.getDecorView().setSystemUiVisibility(systemUI);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Called by the handler on the main thread, but it still queues showRetry through the UI
     * executor instead of running it inline.
     */
    private void onTimeout() {
        postShowRetry();
    }

    public static ResultDialogFragment newInstance(Bundle args) {
        ResultDialogFragment fragment = new ResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Cancels the pending timeout. Only if the host has not yet pulled up payment does it ask the
     * cash page's PayInterface to start payment and call switchViews with the web view and error
     * page.
     */
    public final void checkPaymentStatus() {
        if (stopped) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        if (!((PayActivity) activity).getHasPullUpPay()) {

            webView.evaluateJavascript(
                    "javascript:try { PayInterface.callPayment() } catch (e) { console.log(e.message); }", null);

            // The JavaScript call runs even when detached; the view switch needs container, so it
            // is skipped once the fragment is no longer added.
            if (!isAdded()) {
                return;
            }
            View errorPage = container.findViewById(R.id.error_page);
            ViewTransitionHelper.switchViews(activity, webView, errorPage);
        }
    }

    /**
     * Ends a load that timed out: it marks stopped, stops and hides the cash web view, and shows
     * the retry button when the layout has one; it does nothing when detached.
     */
    public final void showRetry() {
        if (!isAdded()) {
            return;
        }
        stopped = true;
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        if (retryButton != null) {
            ViewTransitionHelper.showView(activity, retryButton);
        }
    }

    /**
     * Removing first keeps at most one timeout queued: restarting 3 s after a start moves the
     * retry to 5 s after the restart, 8 s from the first start. The stopped reset and button hide
     * need the fragment attached, but the timeout is posted either way.
     */
    public final void startTimeout() {
        handler.removeCallbacks(timeoutTask);
        if (isAdded()) {
            stopped = false;
            if (retryButton != null) {
                ViewTransitionHelper.hideView(activity, retryButton);
            }
        }
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    /**
     * Each post method hands its counterpart to the UI executor as a separate task instead of
     * running it on the caller's thread.
     */
    public void postCheckPaymentStatus() {
        Executors.ui().execute(this::checkPaymentStatus);
    }

    public void postStartTimeout() {
        Executors.ui().execute(this::startTimeout);
    }

    public final void postShowRetry() {
        Executors.ui().execute(this::showRetry);
    }

    /**
     * Reports a cancelled result to the host before the dialog is torn down, then finishes the
     * whole activity rather than just dismissing the dialog.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        ((PayActivity) activity).postCallbackToInterface(false, 200, "user cancel", false);
        super.onCancel(dialog);
        activity.finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system dark mode may have changed, so the colours are reapplied.
        applyTheme();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for onViewCreated. Bundle.getBoolean returns false for missing keys, so an
        // argument bundle without the flags selects the cash page, shows the error view and starts
        // the timeout.
        arguments = getArguments();
        setStyle(
                DialogFragment.STYLE_NORMAL,
                com.support.panel.R.style.DefaultBottomSheetDialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before the activity check; when there is no activity, the inflated root is
        // discarded and null is returned, so onViewCreated is not called.
        View root = inflater.inflate(R.layout.new_result_page, container, false);
        activity = getActivity();
        if (activity == null) {
            LogUtility.w(TAG, "activity is null");
            return null;
        }
        // The web views belong to the host's helpers and are only borrowed; onViewCreated adds
        // them to this layout through addToContainer.
        primaryPage = ((PayActivity) activity).getCashWebHelper();
        webView = primaryPage.getWebView();
        secondaryPage = ((PayActivity) activity).getThirdWebHelper();
        secondaryWebView = secondaryPage.getWebView();
        this.container = root.findViewById(R.id.new_result_page);
        retryButton = root.findViewById(R.id.retry_button);
        backButton = root.findViewById(R.id.action_bar_back);
        // Back reports a closed result with the first flag true, unlike onCancel's false, and
        // finishes the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PayActivity) activity).postCallbackToInterface(true, 200, "user close", false);
                activity.finish();
            }
        });
        return root;

    }

    @Override
    public void onDestroy() {
        // Drops the host reference when the fragment is destroyed.
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Allows the system's forced dark mode on the dialog's decor view.
            COUIDarkModeUtil.setForceDarkAllow(dialog.getWindow().getDecorView(), true);
            Window window = dialog.getWindow();
            // Zero decor padding plus the MATCH_PARENT attributes below make the dialog fill the
            // whole screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            boolean isDarkMode = DarkModeUtil.isDarkMode();
            applyStatusBarStyle(window, isDarkMode);

            applyTheme();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // This sets the window background to the colour that matches the current theme.
            window.setBackgroundDrawableResource(DarkModeUtil.isDarkMode(getContext())
                    ? R.color.result_background_dark : R.color.result_background);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup viewGroup = view.findViewById(R.id.new_result_page);
        // Third-party payment path: the cash view is hidden and the third-party page is shown; no
        // retry handler is set and no timeout is started here.
        if (arguments.getBoolean("needThirdWebview")) {
            webView.setVisibility(View.GONE);
            secondaryPage.addToContainer(viewGroup);
            secondaryWebView.setVisibility(View.VISIBLE);
        } else {
            View retryBtn = viewGroup.findViewById(R.id.retry_button);
            View errorPage = viewGroup.findViewById(R.id.error_page);
            retryBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((PayActivity) activity).loadCashUrl(webView, arguments);
                            postStartTimeout();
                        }
                    });

            secondaryWebView.setVisibility(View.GONE);
            primaryPage.addToContainer(viewGroup);
            // A successful cash-page load calls switchViews with the web view first. A failed one
            // passes the error page first and starts the timeout, which shows the retry button
            // unless a status check cancels it.
            if (arguments.getBoolean("isLoadCashPageSuccess")) {
                ViewTransitionHelper.switchViews(activity, webView, errorPage);
            } else {
                ViewTransitionHelper.switchViews(activity, errorPage, webView);
                startTimeout();
            }
        }
    }

}
