package org.brivirel.webviewapp.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/** Hands the camera the file it is to write a web app's capture to (system.video, system.imageapi). */
public class ImagePickerProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".imagepicker.provider";
    }
}
