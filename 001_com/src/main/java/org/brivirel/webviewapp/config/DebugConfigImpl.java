/*
 * Debug configuration provider. initialize() turns on WebView remote debugging on KitKat and
 * later. Asset reads are first tried from a webapp folder on external storage and fall back to the
 * base provider when no such file exists. Reported errors either go to a ConfigError dialog or are
 * rethrown.
 */
package org.brivirel.webviewapp.config;

import app.core.AssetConfigProvider;
import app.core.ConfigError;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.brivirel.common.utils.FileUtils;

public class DebugConfigImpl extends AssetConfigProvider {
    private static final String TAG = "DebugConfigImpl";

    @Override
    public void initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public InputStream openAsset(Context context, String path)
            throws IOException {
        // For path "app.js" this resolves to <external storage>/webapp/app.js. A file there
        // overrides the packaged asset.
        File file = new File(Environment.getExternalStorageDirectory(), "webapp/" + path);
        InputStream result;
        if (file.exists()) {
            Log.d("DebugConfigImpl", "loadFrameworkResourceStream: success " + path);
            result = new FileInputStream(file);
        } else {
            result = super.openAsset(context, path);
        }
        return result;
    }

    @Override
    public String readText(Context context, String path) throws IOException {
        // The leading slash does not change the result: File(parent, child) joins the child under
        // the parent, so this reaches the same webapp folder as openAsset.
        File file = new File(Environment.getExternalStorageDirectory(), "/webapp/" + path);
        String result;
        if (file.exists()) {
            Log.d("DebugConfigImpl", "loadFrameworkResourceString: success " + path);
            result = FileUtils.readFileAsString(file.getPath());
        } else {
            result = super.readText(context, path);
        }
        return result;
    }

    @Override
    public void reportError(ConfigError mWebRootView, Exception ex) {
        // With no ConfigError to show a dialog, the exception is wrapped in a RuntimeException and
        // thrown instead.
        if (null == mWebRootView) {
            Log.i(TAG, "showExceptionDialog mWebRootView is NULL , THROW Ex = " + ex);
            throw new RuntimeException(ex);
        } else {
            mWebRootView.showExceptionDialog(ex);
        }
    }

    @Override
    public void reportRuntimeError(RuntimeException e) {
        // Rethrows unchanged, so runtime errors are never swallowed in this configuration.
        throw e;
    }
}
