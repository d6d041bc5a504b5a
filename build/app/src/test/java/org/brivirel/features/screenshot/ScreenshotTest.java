package org.brivirel.features.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {
    /** The media store with one image, added now at the path it is given. */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000 + 1});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aScreenshotIsToldToTheListeningPageButNotOtherImages() throws Exception {
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.shot");
        page.invoke(Screenshot.FEATURE_NAME, Screenshot.ACTION_ON_CAPTURE, "{}");
        for (int i = 0; i < 3000 && shadowOf(activity.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty(); i++) {
            Thread.sleep(10);
        }

        Media.path = "/sdcard/DCIM/Camera/IMG_1.jpg";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        Media.path = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        assertTrue(page.awaitAnswers(1));
        assertEquals(1, page.answers.size());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
    }
}
