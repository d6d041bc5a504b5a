package org.brivirel.webviewapp.imagepicker.utils;

import android.net.Uri;
import android.widget.ImageView;

/** The image loader that an app may give the picker (ImagePicker.setImageLoader); the picker's previews load through it. */
public interface ImageLoader {
    /** Without an app's loader, the image is decoded from its file or content URI. */
    default void loadPreImage(ImageView view, String path) {
        view.setImageURI(path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path));
    }
}
