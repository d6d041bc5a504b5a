/*
 * Gets a toast's window layout parameters through a RefMethod handle bound against the Toast
 * class. When the P version check fails, it throws UnSupportedApiVersionException instead.
 */
package com.oplus.compat.widget;

import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;
import com.oplus.compat.utils.util.VersionUtils;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

/**
 * {@link Toast}
 */
public class ToastNative {

    private ToastNative() {
    }

    public static class ReflectInfo {

        static {
            // Runs on first use of ReflectInfo and binds getWindowParams from Toast before the
            // public method below calls it.
            RefClass.load(ReflectInfo.class, Toast.class);
        }

        public static RefMethod<WindowManager.LayoutParams> getWindowParams;

        private ReflectInfo() {
        }
    }

    /**
     * @param toast toast
     * @return {@link WindowManager.LayoutParams} or null
     * @throws UnSupportedApiVersionException if the version is not supported
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static WindowManager.LayoutParams getWindowParams(Toast toast) throws UnSupportedApiVersionException {
        if (VersionUtils.isP()) {
            // The toast is the receiver of the call. The result is returned unchecked, so a null
            // comes straight back to the caller, as the doc allows.
            return ReflectInfo.getWindowParams.call(toast);
        } else {
            throw new UnSupportedApiVersionException("not supported before P");
        }
    }
}
