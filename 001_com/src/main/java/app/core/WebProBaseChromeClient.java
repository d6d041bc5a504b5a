package app.core;

import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

import com.heytap.webpro.core.WebProFragment;

/**
 * The web container's base chrome client: it keeps the page fragment it serves (WebProChromeClient).
 */
public class WebProBaseChromeClient extends WebChromeClient {
    private final WebProFragment mFragment;

    public WebProBaseChromeClient(@NonNull WebProFragment fragment) {
        this.mFragment = fragment;
    }

    @NonNull
    public WebProFragment getFragment() {
        return mFragment;
    }
}
