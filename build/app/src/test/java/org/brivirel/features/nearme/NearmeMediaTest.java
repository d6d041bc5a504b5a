package org.brivirel.features.nearme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearmeMediaTest {
    private BridgeCall page;
    private ProviderManager previousProxy;
    private final NearmeMedia feature = new NearmeMedia();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        // Shared storage as the device has it; the app's own op left to its permission.
        ShadowEnvironment.addExternalDir("emulated/0");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, application.getApplicationInfo().uid,
                application.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.recorder");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    private String recordInAppFiles(String name, String content) throws Exception {
        File file = new File(page.applicationContext.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return page.applicationContext.getInternalUri(file);
    }

    @Test
    public void aRecordingIsMovedToTheSharedRecordingsFolderAndScanned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC).mkdirs();
        String src = recordInAppFiles("memo.m4a", "audio bytes");
        File source = page.applicationContext.getUnderlyingFile(src);

        feature.invoke(page.request(NearmeMedia.FEATURE_NAME, NearmeMedia.ACTION_PUBLISH,
                "{\"srcUri\":\"" + src + "\",\"mediaType\":\"recorder\"}"));

        File published = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_MUSIC + "/Recordings/memo.m4a");
        assertSame(Response.SUCCESS, page.answers.get(0));
        assertArrayEquals("audio bytes".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(published.toPath()));
        assertFalse(source.exists());
        Application application = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void withoutAccessToSharedStorageNothingIsMoved() throws Exception {
        String src = recordInAppFiles("memo.m4a", "audio bytes");

        feature.invoke(page.request(NearmeMedia.FEATURE_NAME, NearmeMedia.ACTION_PUBLISH,
                "{\"srcUri\":\"" + src + "\",\"mediaType\":\"recorder\"}"));

        assertEquals(804, page.answers.get(0).getCode());
        assertTrue(page.applicationContext.getUnderlyingFile(src).exists());
    }

    @Test
    public void badParamsAndMissingFilesAreRefused() throws Exception {
        String src = recordInAppFiles("clip.mp4", "video");
        feature.invoke(page.request(NearmeMedia.FEATURE_NAME, NearmeMedia.ACTION_PUBLISH,
                "{\"mediaType\":\"recorder\"}"));
        feature.invoke(page.request(NearmeMedia.FEATURE_NAME, NearmeMedia.ACTION_PUBLISH,
                "{\"srcUri\":\"internal://files/none.m4a\",\"mediaType\":\"recorder\"}"));
        feature.invoke(page.request(NearmeMedia.FEATURE_NAME, NearmeMedia.ACTION_PUBLISH,
                "{\"srcUri\":\"" + src + "\",\"mediaType\":\"video\"}"));

        assertEquals(202, page.answers.get(0).getCode());
        assertEquals("srcUri not define", page.answers.get(0).getContent());
        assertEquals(301, page.answers.get(1).getCode());
        assertEquals(202, page.answers.get(2).getCode());
        assertEquals("invalid mediaType:video", page.answers.get(2).getContent());
    }

    @Test
    public void anUnknownActionIsRefused() {
        assertSame(Response.NO_ACTION,
                feature.invoke(page.request(NearmeMedia.FEATURE_NAME, "share", "{}")));
    }
}
