package app.core;

import java.util.ArrayList;

import org.brivirel.webviewapp.imagepicker.utils.ImageLoader;

/** The picker's options that ImagePicker sets, read by the picker screen ImagePickerActivity. */
public class ImageLoaderManager {
    public static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    public boolean cameraEnabled;
    public ImageLoader imageLoader;
    public ArrayList<String> selectedItems;
    // One item unless set: system.video takes exactly one.
    public int maxCount = 1;
    public int spanCount;
    public int theme;
    public boolean showGif;
    public boolean crop;
    public boolean preview;
    public boolean compress;
    public boolean original;
    public int launcherId;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /** Without an app's loader the picker loads through ImageLoader's own default. */
    public ImageLoader getImageLoader() {
        return imageLoader != null ? imageLoader : new ImageLoader() { };
    }

    public void setLauncherId(int launcherId) {
        this.launcherId = launcherId;
    }

    /** The picker screen's variant: the one of the launcher process the caller runs in. */
    public int getActivityVariant() {
        return launcherId;
    }
}
