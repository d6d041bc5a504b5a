package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.nearme.instant.media.ICardMediaService;
import com.nearme.instant.media.ICardTakePhotoCallback;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * system.media takePhoto: the page's request goes to the host's card media service (handed out by
 * the host's CardExtContentProvider), and the service's answer comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private BridgeCall page;
    private final Media feature = new Media();

    /** The host's media service: answers each request with the code and data it is set to. */
    static class CameraService extends ICardMediaService.Stub {
        static int code;
        static String data;
        static boolean needCompress;
        static String options;

        @Override
        public void takePhoto(ICardTakePhotoCallback callback, boolean flag, String str) throws RemoteException {
            needCompress = flag;
            options = str;
            callback.onResult(code, data);
        }
    }

    /** The host's provider that hands the media service to the quick app's process. */
    public static class CardExt extends ContentProvider {
        /** What the host does when asked for the media service: 0 hands it out, 1 has none, 2 fails. */
        static int state;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (state == 2) {
                throw new IllegalStateException("host media service failed to start");
            }
            Bundle result = new Bundle();
            if (state == 1) {
                return result;
            }
            if ("createMediaProvider".equals(method)) {
                result.putBinder("result", new CameraService());
            }
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.nearme.instant.card.CardExtContentProvider";
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = CardExt.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(CardExt.class).create(info);
        CardExt.state = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.camera");
    }

    @Test
    public void thePhotoTheHostTookReachesThePageWithTheCompressOptionsPassedOn() throws Exception {
        CameraService.code = 0;
        CameraService.data = "{\"uri\":\"internal://tmp/photo.jpg\",\"size\":2048}";

        page.invoke("system.media", "takePhoto",
                "{\"needCompress\":true,\"compressOptions\":{\"quality\":80}}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        JSONObject photo = (JSONObject) page.answers.get(0).getContent();
        assertEquals("internal://tmp/photo.jpg", photo.getString("uri"));
        assertTrue(CameraService.needCompress);
        assertEquals(80, new JSONObject(CameraService.options).getInt("quality"));
    }

    @Test
    public void aPhotoTheUserCancelledAnswersCancel() throws Exception {
        CameraService.code = 1;
        CameraService.data = null;

        feature.invoke(page.request("system.media", "takePhoto", "{}"));

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.CANCEL, page.answers.get(0));
    }

    @Test
    public void aHostThatCannotHandOutTheMediaServiceAnswersCancel() throws Exception {
        CardExt.state = 1;
        feature.invoke(page.request("system.media", "takePhoto", "{}"));
        CardExt.state = 2;
        feature.invoke(page.request("system.media", "takePhoto", "{}"));

        assertTrue(page.awaitAnswers(2));
        assertSame(Response.CANCEL, page.answers.get(0));
        assertSame(Response.CANCEL, page.answers.get(1));
    }
}
