package org.brivirel.features.nearme.net.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.nearme.instant.card.ICardDownload;
import com.nearme.instant.card.ICardDownloadCallback;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * nearme.downloadtask as a page calls it: the task goes to the card process's download service
 * (reached through CardExtContentProvider's "createImageLoader"), whose answer reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NearmeDownloadTaskTest {
    private BridgeCall page;
    private final NearmeDownloadTask feature = new NearmeDownloadTask();

    /** The card process's download service: answers a file for the url, or 404 for a missing one. */
    public static class DownloadService extends ICardDownload.Stub {
        static String pkg;
        static String url;
        static String[] header;
        static volatile ICardDownloadCallback held;
        static volatile String aborted;

        @Override
        public void downloadImage(String tag, String url, ICardDownloadCallback callback) {
        }

        @Override
        public void createDownloadTask(String tag, String pkg, String url, Bundle params, ICardDownloadCallback callback)
                throws android.os.RemoteException {
            DownloadService.pkg = pkg;
            DownloadService.url = url;
            header = params.getStringArray("header");
            Bundle data = new Bundle();
            if (url.endsWith("slow.zip")) {
                held = callback;
                return;
            }
            if (url.endsWith("missing.zip")) {
                data.putInt("statusCode", 404);
                data.putString("errorMsg", "Not Found");
            } else {
                data.putInt("statusCode", 200);
                data.putString("fileUri", "internal://cache/a.zip");
            }
            callback.callback(tag, data);
        }

        @Override
        public void abortTask(String tag) {
            aborted = tag;
        }
    }

    public static class CardExt extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            if ("createImageLoader".equals(method)) {
                result.putBinder("result", new DownloadService());
            }
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.news");
    }

    @Test
    public void theFileTheCardServiceDownloadedReachesThePage() throws Exception {
        feature.invoke(page.request("nearme.downloadtask", "downloadFile",
                "{\"url\":\"https://files.example.com/a.zip\",\"header\":{\"X-Token\":\"t1\"}}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals("com.example.news", DownloadService.pkg);
        assertEquals("https://files.example.com/a.zip", DownloadService.url);
        assertArrayEquals(new String[] {"X-Token", "t1"}, DownloadService.header);
        JSONObject answer = (JSONObject) page.answers.get(0).getContent();
        assertEquals(200, answer.getInt("statusCode"));
        assertEquals("internal://cache/a.zip", answer.getString("fileUri"));
    }

    @Test
    public void theServicesFailureReachesThePageAsAnIoError() throws Exception {
        feature.invoke(page.request("nearme.downloadtask", "downloadFile", "{\"url\":\"https://files.example.com/missing.zip\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(300, page.answers.get(0).getCode());
        assertEquals("Not Found", page.answers.get(0).getContent());
    }

    @Test
    public void anAbortedTaskIsCancelledAtTheServiceAndItsLateAnswerNoLongerReachesThePage() throws Exception {
        Response started = feature.invoke(page.request("nearme.downloadtask", "downloadFile",
                "{\"url\":\"https://files.example.com/slow.zip\"}"));
        int id = ((SerializeObject) started.getContent()).optInt("instId");
        for (int i = 0; DownloadService.held == null && i < 500; i++) {
            Thread.sleep(10);
        }
        Request abort = page.request("nearme.downloadtask", "abort", "{}");
        abort.setInstanceId(id);

        assertSame(Response.SUCCESS, feature.invoke(abort));
        for (int i = 0; DownloadService.aborted == null && i < 500; i++) {
            Thread.sleep(10);
        }
        DownloadService.held.callback(String.valueOf(id), new Bundle());
        assertEquals(String.valueOf(id), DownloadService.aborted);
        assertFalse(page.awaitAnswers(1));
    }

    @Test
    public void aUrlThatIsNotHttpIsRefusedThroughTheCallback() throws Exception {
        feature.invoke(page.request("nearme.downloadtask", "downloadFile", "{\"url\":\"ftp://files.example.com/a.zip\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(202, page.answers.get(0).getCode());
        assertEquals("invalid url: ftp://files.example.com/a.zip", page.answers.get(0).getContent());
    }
}
