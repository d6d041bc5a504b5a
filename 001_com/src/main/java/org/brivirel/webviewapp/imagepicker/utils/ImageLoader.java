package org.brivirel.webviewapp.imagepicker.utils;

/** The image loader that an app may give the picker (ImagePicker.setImageLoader); the picker's previews load through it. */
public interface ImageLoader {
}
