package com.syvonix.lib.applet.modules.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.syvonix.lib.applet.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageEditeActivityTest {

    /** Done without an edit saves the image into the applet's cache folder and hands back its finfile:// path. */
    @Test
    public void doneSavesTheImageAndHandsBackItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File cacheDir = new File(app.getCacheDir(), "applet-tmp");
        Intent intent = new Intent(app, ImageEditeActivity.class)
                .putExtra(ImageEditeActivity.EXTRA_FILE_PATH, source.getPath())
                .putExtra(ImageEditeActivity.EXTRA_IMG_FILE_CACHE_DIR, cacheDir.getPath())
                .putExtra("EXTRA_APP_ID", "fc2000000000001");
        ImageEditeActivity activity = Robolectric.buildActivity(ImageEditeActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(ImageEditeActivity.EXTRA_TEMP_FILE_PATH);
        assertTrue(path, path.startsWith("finfile://tmp_") && path.endsWith(".jpg"));
        assertTrue(new File(cacheDir, path.substring("finfile://".length())).isFile());
    }

    /** A confirmed free crop is sent as previewed, even after the editor was reopened and cancelled. */
    @Test
    public void sendKeepsTheConfirmedCropAfterACancelledEdit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File cacheDir = new File(app.getCacheDir(), "applet-tmp");
        Intent intent = new Intent(app, ImageEditeActivity.class)
                .putExtra(ImageEditeActivity.EXTRA_FILE_PATH, source.getPath())
                .putExtra(ImageEditeActivity.EXTRA_IMG_FILE_CACHE_DIR, cacheDir.getPath())
                .putExtra("EXTRA_APP_ID", "fc2000000000001");
        ImageEditeActivity activity = Robolectric.buildActivity(ImageEditeActivity.class, intent).setup().get();

        activity.findViewById(R.id.iv_edit).performClick();
        layOut(activity);
        activity.findViewById(R.id.iv_rotate).performClick();
        activity.findViewById(R.id.iv_done).performClick();
        activity.findViewById(R.id.iv_edit).performClick();
        activity.findViewById(R.id.iv_cancel).performClick();
        activity.findViewById(R.id.tv_done).performClick();

        String path = shadowOf(activity).getResultIntent().getStringExtra(ImageEditeActivity.EXTRA_TEMP_FILE_PATH);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(cacheDir, path.substring("finfile://".length())).getPath(), size);
        assertEquals(4, size.outWidth);
        assertEquals(8, size.outHeight);
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
