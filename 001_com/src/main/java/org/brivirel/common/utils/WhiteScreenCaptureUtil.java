/*
 * Takes a screenshot of an activity's window off the main thread and writes it as a JPEG to the
 * external storage root. capture hands the work to a background executor. That task asks the UI
 * thread to copy the decor view's drawing cache, waits for the copy, passes it to saveBitmap, then
 * throws a RuntimeException from the background task. A single shared instance is created eagerly
 * and returned by getmInstance.
 */
package org.brivirel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.brivirel.common.executors.Executors;

public class WhiteScreenCaptureUtil {

    private static WhiteScreenCaptureUtil mInstance = new WhiteScreenCaptureUtil();
    private static String TAG = "WhiteScreenCaptureUtil";
    private static String cacheImage = "screenCapture";


    public static WhiteScreenCaptureUtil getmInstance() {
        return mInstance;
    }


    public void capture(Activity screenActivity) {
        // 截屏
        if (screenActivity == null) {
            LogUtility.e(TAG, "打印截屏 activity为null");
            return;
        }
        // Only a weak reference crosses into the background task, so a queued capture does not
        // keep a finished activity alive; if it has been collected by the time the task runs,
        // nothing happens.
        final WeakReference<Activity> activityWeakReference = new WeakReference(screenActivity);
        Executors.background().execute(new Runnable() {
            @Override
            public void run() {
                if (activityWeakReference.get() != null) {
                    Activity activity = activityWeakReference.get();
                    if (activity.getWindow() != null
                            && activity.getWindow().getDecorView() != null) {
                        // The try covers only capture and save; the RuntimeException after it is
                        // thrown whether they succeeded or failed, but only when the window and
                        // decor view were present.
                        try {
                            // 获取屏幕
                            FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                                @Override
                                public Bitmap call() {
                                    activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
                                    Bitmap cache = activity.getWindow().getDecorView().getDrawingCache();
                                    // Copying makes the saved image independent of the view's own
                                    // drawing cache; a missing cache yields null, which saveBitmap
                                    // treats as nothing to write.
                                    return cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
                                }
                            });
                            // The drawing cache is read on the UI thread, and task.get blocks this
                            // background thread until that run finishes, so bmp is ready before
                            // saving.
                            activity.runOnUiThread(task);
                            Bitmap bmp = task.get();
                            saveBitmap(activity, bmp);
                        } catch (Exception e) {
                            LogUtility.e(TAG, e.getMessage());
                        }
                        // 直接拦截
                        throw new RuntimeException("白屏异常");

                    }
                }

            }
        });


    }

    // 保存到sdcard
    public void saveBitmap(Context context, Bitmap b) {
        FileOutputStream fos = null;
        try {
            if (b == null) {
                return;
            }
            // 根据时间命名
            File filepic = Environment.getExternalStorageDirectory();
            if (!filepic.exists()) {
                if (!filepic.mkdirs()) {
                    return;
                }
            }
            File mobWebSaveFolder = filepic;
            String fileName = System.currentTimeMillis() + "";
            LogUtility.d(TAG, "打印截屏保存路径=" + mobWebSaveFolder + "/" + fileName);
            // The name is the current time in milliseconds plus .jpg, so a count of 12345 gives
            // <storage root>/12345.jpg; two saves in the same millisecond would open the same
            // path.
            fos = new FileOutputStream(mobWebSaveFolder + "/" + fileName+".jpg");
            if (fos != null) {
                // JPEG at quality 75 out of 100.
                b.compress(Bitmap.CompressFormat.JPEG, 75, fos);

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early returns, where fos is still null.
            FileUtils.closeQuietly(fos);
        }

    }



}
