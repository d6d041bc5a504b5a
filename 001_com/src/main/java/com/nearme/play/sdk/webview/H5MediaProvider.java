/*
 * Declares a FileProvider subclass whose provider name is the package name plus ".provider".
 */
package com.nearme.play.sdk.webview;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * 媒体数据
 *
 */
public class H5MediaProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
