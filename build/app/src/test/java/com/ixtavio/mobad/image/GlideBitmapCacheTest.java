package com.ixtavio.mobad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.image.api.GlideBitmapCacheFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GlideBitmapCacheTest {

    @Test
    public void adImageFilesDecodeAtTheAskedSizeAndAnEmptyUrlFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBitmapCache cache = GlideBitmapCacheFactory.createGlideBitmapCache(app);
        final List<Integer> codes = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        IBitmapCache.Callback callback = new IBitmapCache.Callback() {
            @Override
            public void onResult(int code, Bitmap bitmap) {
                codes.add(code);
                bitmaps.add(bitmap);
            }
        };

        cache.decode("", "md5", callback);
        assertEquals(Integer.valueOf(2), codes.get(0));
        assertNull(bitmaps.get(0));

        File file = new File(app.getCacheDir(), "ad.png");
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cache.decodeFromFile(file.getAbsolutePath(), "md5", 20, 20, callback);
        for (int i = 0; i < 600 && codes.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(0), codes.get(1));
        assertEquals(20, bitmaps.get(1).getWidth());
    }
}
