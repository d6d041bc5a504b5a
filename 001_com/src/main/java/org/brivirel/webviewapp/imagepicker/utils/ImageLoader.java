package org.brivirel.webviewapp.imagepicker.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The image loader that an app may give the picker (ImagePicker.setImageLoader); the picker's previews load through it. */
public interface ImageLoader {
    /** Without an app's loader, the image is decoded from its file path or its file/content URI. */
    default void loadPreImage(ImageView view, String path) throws IOException {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        }
    }
}
