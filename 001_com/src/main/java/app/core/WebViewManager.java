/*
 * Creates one WebView, sets it up for JavaScript with file access but no content access, keeps it
 * hidden at full size and moves it between containers; destroyWebView tears it down for good. The
 * inner view subclass keeps the outer configuration field current and switches dark rendering when
 * the night mode changes, using force dark on API 29 to 32 and algorithmic darkening on 33 and
 * above.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.nearme.instant.common.utils.LogUtility;

public class WebViewManager {
	public static final String TAG = "WebviewManager";
	public final Context context;
	public Configuration configuration;
	public WebView webView;

	public class ConfigAwareWebView extends WebView {
		public ConfigAwareWebView(@NonNull Context context) {
			super(context);
			this.getSettings().setAllowContentAccess(false);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			newConfig.toString();
			super.onConfigurationChanged(newConfig);
			// Compares against the last configuration seen, which is refreshed on each
			// night-mode change, so later toggles compare with the current mode.
			if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
				configuration = new Configuration(newConfig);
				// The dark or light choice comes from DarkModeUtil on the outer context, not from
				// the bits of newConfig.
				if (DarkModeUtil.isDarkMode(context)) {
					// Below API 29 neither branch applies, so a night mode change has no effect on
					// rendering.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
						this.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						this.getSettings().setAlgorithmicDarkeningAllowed(true);
					}
				}
				else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
						this.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						this.getSettings().setAlgorithmicDarkeningAllowed(false);
					}
				}
			}
		}
	}

	public WebViewManager(Context context) {
		// The view is built before context and configuration are assigned; that works because its
		// constructor only touches settings and the configuration field is read only on later
		// changes.
		this.webView = new ConfigAwareWebView(context);
		this.context = context;
		// Keeps a copy of the configuration at creation, so the first night mode change is
		// compared against that state.
		this.configuration = new Configuration(context.getResources().getConfiguration());
		// Initialize the webview
		initWebView();
	}

	public void addToContainer(ViewGroup viewGroup) {
		// A view can have only one parent, so it is detached first; a null container leaves it
		// detached and only logs.
		detachFromParent();
		if (viewGroup == null) {
			LogUtility.w(TAG, "addWebviewToContainer,viewGroup is null");
		} else {
			viewGroup.addView(webView);
		}
	}

	public WebView getWebView() {
		return this.webView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void initWebView() {
		// A null view means destroyWebView has already run, so setup is skipped.
		if (webView == null) {
			return;
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowContentAccess(false);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);
		// The view starts hidden; a caller must make it visible after adding it to a container.
		webView.setVisibility(View.GONE);

	}

	/**
	 * 清理并销毁webview
	 */
	public void destroyWebView() {
		if (webView == null) {
			return;
		}

		// Blanks the page before history, cache, matches and form data are cleared.
		webView.clearView();
		webView.loadUrl("about:blank");

		webView.clearHistory();
		webView.clearCache(true);
		webView.clearMatches();
		webView.clearFormData();

		webView.getSettings().setJavaScriptEnabled(false);

		webView.removeAllViews();

		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.removeJavascriptInterface("PayInterface");
		webView.destroyDrawingCache();
		webView.freeMemory();

		// The view is removed from its parent before destroy, because a WebView is meant to be
		// destroyed only after it leaves the view tree.
		ViewParent parent = webView.getParent();

		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(webView);
		}

		if (webView != null) {
			webView.destroy();
		}

		// A null field marks the view as destroyed: initWebView and destroyWebView then return
		// early and getWebView returns null.
		webView = null;
	}

	public void detachFromParent() {
		// Uses webView without a null check, so this must not be called, directly or through
		// addToContainer, after destroyWebView.
		ViewGroup parent = (ViewGroup) webView.getParent();
		if (parent != null) {
			parent.removeView(webView);
		}
	}
}
