/*
 * Chainable front end for configuring and launching an image picker. Every setter only forwards
 * its value to the ImageLoaderManager singleton and returns the shared ImagePicker, so the
 * settings live in that manager and carry over to later launches until changed. startPicker then
 * resolves the activity class from the manager's variant and starts it for a result.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.brivirel.webviewapp.imagepicker.activity.ImagePickerActivity;
import org.brivirel.webviewapp.imagepicker.utils.ImageLoader;

public class ImagePicker {
    public volatile static ImagePicker instance;//单例
    public static final String SELECT_ITEMS_KEY = "selectItems";
    public static final String SELECT_ITEMS_STATUS_KEY = "selectItemsStatus";

    private ImagePicker() {
    }

    /**
     * 单例模式
     */
    public static ImagePicker getInstance() {
        // Double-checked locking on the volatile field, so at most one instance is created even
        // when threads race here.
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    /*摄像头是否可用*/
    public ImagePicker setCameraEnabled(boolean enabled) {
        ImageLoaderManager.getInstance().setCameraEnabled(enabled);
        // Returns the static field rather than this; they are the same object, since the private
        // constructor is only called from getInstance.
        return instance;
    }

    /** The picker opens in the variant of the caller's launcher process. */
    public ImagePicker setLauncherId(int launcherId) {
        ImageLoaderManager.getInstance().setLauncherId(launcherId);
        return instance;
    }

    //全局设置图片加载器
    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        ImageLoaderManager.getInstance().setImageLoader(imageLoader);
        return instance;
    }

    public ImagePicker setSelectedItems(ArrayList<String> arrayList) {
        ImageLoaderManager.getInstance().setSelectedItems(arrayList);
        return instance;
    }

    /*设置最大数*/
    public ImagePicker setMaxCount(int maxCount) {
        ImageLoaderManager.getInstance().setMaxCount(maxCount);
        return instance;
    }


    /*设置跨度*/
    public ImagePicker setSpanCount(int spanCount){
        ImageLoaderManager.getInstance().setSpanCount(spanCount);
        return instance;
    }

    /*颜色*/
    public ImagePicker setTheme(int theme) {
        ImageLoaderManager.getInstance().setTheme(theme);
        return instance;
    }


    /*显示gif*/
    public ImagePicker setShowGif(boolean showGif) {
        ImageLoaderManager.getInstance().setShowGif(showGif);
        return instance;
    }

    /*是否裁剪*/
    public ImagePicker setCrop(boolean crop) {
        ImageLoaderManager.getInstance().setCrop(crop);
        return instance;
    }

    /*是否预览*/
    public ImagePicker setPreview(boolean isPreview) {
        ImageLoaderManager.getInstance().setPreview(isPreview);
        return instance;
    }

    /*是否压缩*/
    public ImagePicker setCompress(boolean isCompress) {
        ImageLoaderManager.getInstance().setCompress(isCompress);
        return instance;
    }

    /*是否可选原图*/
    public ImagePicker setOriginal(boolean original) {
        ImageLoaderManager.getInstance().setOriginal(original);
        return instance;
    }


    public void startPicker(Activity activity, int RequestCode) {

        try {
            // the picker activity is a nested variant class selected by a suffix
            Class clazz = Class.forName(ImagePickerActivity.class.getName() + "$ImagePickerActivity" + ImageLoaderManager.getInstance().getActivityVariant());
            Intent intent = new Intent(activity, clazz);
            // The picked result comes back to the caller's onActivityResult under this request
            // code.
            activity.startActivityForResult(intent, RequestCode);
        } catch (ClassNotFoundException e) {
            // A missing class is only logged, so nothing opens and the caller gets no result
            // callback.
            e.printStackTrace();
        }
    }
}
