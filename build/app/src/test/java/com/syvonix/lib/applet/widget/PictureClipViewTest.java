package com.syvonix.lib.applet.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureClipViewTest {

    @Test
    public void theCropIsTheLargestFrameOfTheRatioInTheTurnedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureClipView view = new PictureClipView(activity);
        view.layout(0, 0, 200, 100);
        view.setBitmapResource(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

        Bitmap whole = view.clipBitmap();
        assertEquals(200, whole.getWidth());
        assertEquals(100, whole.getHeight());

        view.setCropRatio(1, 1);
        Bitmap square = view.clipBitmap();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());

        view.setCropRatio(16, 9);
        view.rotate();
        Bitmap turned = view.clipBitmap();
        assertEquals(100, turned.getWidth());
        assertEquals(56, turned.getHeight());
    }
}
