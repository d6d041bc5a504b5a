package com.ixtavio.mobad.template.rewardVideo.feeds.view;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedsItemImageViewTest {

    private static Bitmap shown(FeedsItemImageView view, String field) throws Exception {
        Field f = FeedsItemImageView.class.getDeclaredField(field);
        f.setAccessible(true);
        BitmapDrawable d = (BitmapDrawable) ((ImageView) f.get(view)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    @Test
    public void feedImageShowsSharpOverItsBlurredCopy() throws Exception {
        FeedsItemImageView view = new FeedsItemImageView(RuntimeEnvironment.getApplication());
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setPixel(x, y, Color.BLUE);
            }
        }
        view.setImageBitmap(image);
        for (int i = 0; i < 1500 && shown(view, "mBlurView") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(image, shown(view, "mTopImageView"));
        int edge = shown(view, "mBlurView").getPixel(20, 10);
        // the red/blue edge is blurred: both colours mix there
        assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40);
    }
}
