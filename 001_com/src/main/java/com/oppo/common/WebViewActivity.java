/*
 * Shows a web page inside an activity. onCreate styles the status bar, inflates the layout, and
 * reads the title, url and __source__ extras from the launching intent. It loads the url only when
 * the host check or the trust token passes and otherwise finishes, then configures the WebView.
 * The back icon finishes the page, and onStop also closes it when it was opened with the source
 * AccountPromptActivity.
 */
package com.oppo.common;

import app.core.ConfigJsonParser;
import app.core.DarkModeUtil;
import app.core.UserAgentHelper;
import app.core.StatusBarHelper2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.nearme.instant.R;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Locale;

import org.brivirel.component.utils.TrustLaunchUtil;

public class WebViewActivity extends Activity {

    public final static String ACTION = "com.nearme.instant.common.Webview";

    public String tag = "WebViewActivity";

    /**
     * Set from the __source__ extra in onCreate and read in onStop; null when the extra is absent.
     */
    public String source;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Enable force dark mode
        COUIDarkModeUtil.setForceDarkAllow(getWindow().getDecorView(), true);
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        setContentView(R.layout.webview_activity);
        WebView webView = (WebView) findViewById(R.id.web_frame);
        ImageView action_bar_back = (ImageView) findViewById(R.id.action_bar_back);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            TextView action_bar_title = (TextView) findViewById(R.id.action_bar_title);
            action_bar_title.setText(title);
        }
        String url = getIntent().getStringExtra("url");
        source = getIntent().getStringExtra("__source__");
        WebSettings settings = webView.getSettings();
        String language = Locale.getDefault().getLanguage();
        new StringBuilder().append("launguage: ").append(language);
        // only trusted urls or launches carrying a valid trust token are loaded
        boolean allow = ConfigJsonParser.isWebHostAllowed(url) || TrustLaunchUtil.checkToken(getIntent());
        // An empty or missing url also leads to finish, even when the token check passes.
        if (!TextUtils.isEmpty(url) && allow) {
            new StringBuilder().append("url: ").append(url);
            webView.loadUrl(url);
        } else {
            LogUtility.w(tag, "finish of not support url: " + url);
            // finish only schedules the close, so the WebSettings calls below still run on this
            // path.
            finish();
        }
        // These calls turn off content-provider, file and file-URL access and never allow mixed
        // content; JavaScript and DOM storage are turned on for the page.
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 设置自定义UA
        settings.setUserAgentString(UserAgentHelper.getUserAgent());
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop: ");
        // For that source only, the page closes as soon as it leaves the foreground; any other
        // launch keeps it on the back stack.
        if (source != null && source.equals("AccountPromptActivity")) {
            WebViewActivity.this.finish();
        }
    }

    public final void applyStatusBarStyle() {
        Window window = getWindow();
        // The status bar background is always white; only the light-status flag passed to the
        // helper follows dark mode.
        boolean nightMode = DarkModeUtil.isDarkMode(this);
        window.setStatusBarColor(Color.WHITE);
        StatusBarHelper2.setLightStatusBar(window, nightMode);
    }
}
