package com.nearme.instant.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import app.core.CardPackageManager;
import app.core.SystemPermissionUtil;

import com.nearme.common.util.AppUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardProviderTest {
    private static final Uri URI = Uri.parse("content://com.nearme.instant.platform.card_res");
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        Field region = AppUtil.class.getDeclaredField("sRegion");
        region.setAccessible(true);
        region.set(null, "CN");
        SystemPermissionUtil.grantedUids.add(Process.myUid());
        Robolectric.setupContentProvider(CardProvider.class, URI.getAuthority());
        resolver = app.getContentResolver();
    }

    @Test
    public void versionCheckPicksTheDownloadedCardAndServesIt() throws Exception {
        File dir = new File(app.getApplicationInfo().dataDir, "card-apk");
        dir.mkdirs();
        Files.write(new File(dir, "digest.json").toPath(), ("{\"md5\":\"m1\",\"version\":\"1.2\","
                + "\"versionCode\":\"5\",\"minSupportEngineVersionCode\":\"0\"}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "card.pak").toPath(), "pak".getBytes(StandardCharsets.UTF_8));
        Bundle extras = new Bundle();
        extras.putString("md5", "m1");

        Bundle result = resolver.call(URI, "checkCardVersion", null, extras);

        assertEquals("m1", result.getString("md5"));
        assertTrue(result.getBoolean("ready"));
        // The downloaded card.pak (3 bytes) is served; left open: Robolectric cannot close a descriptor on JDK 17.
        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(Uri.withAppendedPath(URI, "card.apk"), "r");
        assertEquals(3, afd.getParcelFileDescriptor().getStatSize());
    }

    @Test
    public void fileListNamesAPackagesFilesWithoutExtension() throws Exception {
        CardPackageManager.getInstance().init(app);
        File pages = new File(CardPackageManager.getInstance().getCardDir("com.example.card"), "pages");
        pages.mkdirs();
        new File(pages, "a.b.js").createNewFile();
        Bundle extras = new Bundle();
        extras.putString("package", "com.example.card");
        extras.putString("path", "pages");

        Bundle result = resolver.call(URI, "getFileList", null, extras);

        assertEquals("[a.b]", result.getStringArrayList("fileNames").toString());
        File sibling = new File(CardPackageManager.getInstance().getCardDir("other"), "x.js");
        sibling.getParentFile().mkdirs();
        sibling.createNewFile();
        extras.putString("path", "../other");
        assertNull(resolver.call(URI, "getFileList", null, extras));
    }
}
