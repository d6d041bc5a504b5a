/*
 * Default ad lifecycle listener: most callbacks log their name as a warning under TAG, onAdFailed
 * also logs the error code and message, and onRenderSuccess does nothing.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;

public class NativeAdDefaultListener implements AdLifecycle {
    public static final String TAG = "NativeTempleAdDefaultListener";

    @Override
    public void onAdSuccess() {
        LogUtility.w(TAG, "onAdSuccess");
    }

    @Override
    public void onAdFailed(int errorCode, @Nullable String msg) {
        // String concatenation prints "null" when msg is null.
        LogUtility.w(TAG, "onAdFailed:" + errorCode + "," + msg);
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFailed(int errorCode, String msg) {
        new StringBuilder().append("onRenderFailed:").append(errorCode).append(",msg=").append(msg);
    }

    @Override
    public void onAdClick(@NonNull View view) {
        LogUtility.w(TAG, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtility.w(TAG, "onAdClose");
    }

    @Override
    public void onAdShow() {
        LogUtility.w(TAG, "onAdShow");
    }
}
