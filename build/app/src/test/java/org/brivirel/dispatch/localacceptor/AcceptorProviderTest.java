package org.brivirel.dispatch.localacceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

/** The local service app hands a localhost request to the platform and reads the answer back. */
@RunWith(RobolectricTestRunner.class)
public class AcceptorProviderTest {
    private static final String LOCAL_SERVICE = "com.heytap.instant.local.service";
    private static final int LOCAL_SERVICE_UID = 10091;
    private static final int OTHER_UID = 10092;

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        Robolectric.setupContentProvider(AcceptorProvider.class, "com.nearme.instant.platform.localacceptor");
        install(LOCAL_SERVICE, LOCAL_SERVICE_UID, 4);
        install("com.example.other", OTHER_UID, 1);
    }

    @After
    public void tearDown() {
        ShadowBinder.reset();
        AcceptorHandlerV4.RESPONSE_CACHE.clear();
    }

    private void install(String pkg, int uid, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    /** Hands on one request as the caller with the uid and reads its answer: status, then the HTTP text. */
    private String[] request(int uid, String requestLine) {
        ShadowBinder.setCallingUid(uid);
        ContentValues values = new ContentValues();
        values.put(AcceptorHandlerV4.QUERY_PORT_KEY, 12345);
        values.put(AcceptorHandlerV4.QUERY_PROCESS_KEY, "com.example.browser:web");
        values.put(AcceptorHandlerV4.REQUEST_HEADER_KEY,
                (requestLine + " HTTP/1.1\r\nhost: localhost:12345\r\n\r\n").getBytes());
        Uri answer = resolver.insert(Uri.parse(AcceptorHandlerV4.SCHEDULE_URI), values);
        if (answer == null) {
            return null;
        }
        Cursor cursor = resolver.query(answer, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        String[] result = {String.valueOf(cursor.getInt(0)), new String(cursor.getBlob(2))};
        // an answer is handed out once
        assertNull(resolver.query(answer, null, null, null, null));
        return result;
    }

    @Test
    public void aLaunchRequestOfTheLocalServiceOpensTheAppAndAnswersSuccess() throws InterruptedException {
        String[] answer = request(LOCAL_SERVICE_UID, "GET /?i=com.example.demo&p=/index");

        assertEquals(answer[1], "200", answer[0]);
        assertTrue(answer[1], answer[1].startsWith("HTTP/1.1 200 OK"));
        assertTrue(answer[1], answer[1].endsWith("{\"code\":0,\"msg\":\"Success\"}"));
        Intent started = null;
        for (long end = System.currentTimeMillis() + 30_000;
                started == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.example.demo", started.getStringExtra("EXTRA_APP"));
    }

    @Test
    public void requestsAreAnsweredByTheirMethodAndPath() {
        assertEquals("400", request(LOCAL_SERVICE_UID, "GET /?p=/index")[0]);
        assertEquals("501", request(LOCAL_SERVICE_UID, "POST /?i=com.example.demo")[0]);
        assertEquals("501", request(LOCAL_SERVICE_UID, "GET /other?i=com.example.demo")[0]);
        String[] image = request(LOCAL_SERVICE_UID, "GET /images/icon.png");
        assertEquals("200", image[0]);
        assertTrue(image[1], image[1].contains("Content-Type: image/png"));
    }

    @Test
    public void aCallerThatIsNoLocalServiceIsRefused() {
        assertNull(request(OTHER_UID, "GET /?i=com.example.demo"));
        ShadowBinder.setCallingUid(OTHER_UID);
        Cursor refused = resolver.query(Uri.parse(AcceptorHandlerV4.LOCAL_ACCEPTOR_URI_PREFIX + "1"), null, null, null, null);
        assertTrue(refused.moveToFirst());
        assertEquals(403, refused.getInt(0));
    }
}
