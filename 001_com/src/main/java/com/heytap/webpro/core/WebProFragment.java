package com.heytap.webpro.core;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.impl.SystemWebViewEngine;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web container's page: holds one system web view, loads the page it is given (argument
 * "url", else the "$webext_fragment_uri" its host passes) and asks the user for the runtime
 * permissions its pages request.
 */
public class WebProFragment extends Fragment implements IJsApiFragment {

    private static final int REQUEST_PERMISSIONS = 1;

    public final MutableLiveData<CommonResponse<JSONObject>> mLiveDataPermissions = new MutableLiveData<>();

    /** Whether the page's web view keeps its state across recreation (its host can turn it off). */
    public boolean webViewSaveInstanceState = true;

    private IWebView mWebView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new SystemWebViewEngine().createWebView(requireContext(), this);
        return mWebView.getWebView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass that builds its own page and web view in onCreateView has no engine web view.
        if (mWebView == null) {
            return;
        }
        if (savedInstanceState != null && saveWebViewState()) {
            mWebView.restoreState(savedInstanceState);
            return;
        }
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** The page to load: argument "url", else the "$webext_fragment_uri" its host passes; null when neither. */
    public String getPageUrl() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        String url = args.getString("url");
        Uri uri = args.getParcelable("$webext_fragment_uri");
        return TextUtils.isEmpty(url) && uri != null ? uri.toString() : url;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null && saveWebViewState()) {
            mWebView.saveState(outState);
        }
    }

    private boolean saveWebViewState() {
        return webViewSaveInstanceState && !(getActivity() instanceof WebProActivity) || ((WebProActivity) getActivity()).mWebViewSaveInstanceState;
    }

    /** Goes back in the page's history; false when there is no earlier page. */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public IWebView getWebView() {
        return mWebView;
    }

    /** The page's load progress, icon and title, from its chrome client (WebProChromeClient): this page shows none of them; a subclass may. */
    public void onProgressChanged(int newProgress) {
    }

    public void onReceivedIcon(Bitmap icon) {
    }

    public void onReceivedTitle(String title) {
    }

    /** The product whose JS APIs the page may call; none unless a subclass names one. */
    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
        requestPermissions(permissions, REQUEST_PERMISSIONS);
        return mLiveDataPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("granted", granted);
        } catch (JSONException ignored) {
        }
        mLiveDataPermissions.setValue(new CommonResponse<>(granted, data, granted ? "ok" : "permission denied"));
    }

    /** Makes a page fragment of a given class with its page ("$webext_fragment_uri") and extra arguments. */
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setUri(Uri uri) {
            args.putParcelable("$webext_fragment_uri", uri);
            return this;
        }

        public Builder addBundle(Bundle bundle) {
            if (bundle != null) {
                args.putAll(bundle);
            }
            return this;
        }

        public WebProFragment build(FragmentActivity activity, Class<? extends WebProFragment> clazz) {
            WebProFragment fragment = clazz.cast(activity.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(activity.getClassLoader(), clazz.getName()));
            fragment.setArguments(new Bundle(args));
            return fragment;
        }
    }
}
