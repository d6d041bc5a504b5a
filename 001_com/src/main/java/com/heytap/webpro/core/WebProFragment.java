package com.heytap.webpro.core;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String url = args.getString("url");
        Uri uri = args.getParcelable("$webext_fragment_uri");
        if (TextUtils.isEmpty(url) && uri != null) {
            url = uri.toString();
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null && saveWebViewState()) {
            mWebView.saveState(outState);
        }
    }

    private boolean saveWebViewState() {
        return !(getActivity() instanceof WebProActivity) || ((WebProActivity) getActivity()).mWebViewSaveInstanceState;
    }

    @Override
    public IWebView getWebView() {
        return mWebView;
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
}
