package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private static final String PKG = "com.example.shop";

    private Activity activity;
    private BridgeCall page;
    private final Shortcut feature = new Shortcut();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File appDir = ApplicationContext.getResourceDir(activity, PKG);
        appDir.mkdirs();
        Files.write(new File(appDir, "manifest.json").toPath(),
                ("{\"package\":\"" + PKG + "\",\"name\":\"Demo Shop\",\"icon\":\"/icon.png\"}")
                        .getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream(new File(appDir, "icon.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page = new BridgeCall(activity, PKG);
    }

    @Test
    public void installPinsAShortcutThatOpensTheApp() throws Exception {
        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_HAS_INSTALLED, "{}"));
        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_INSTALL,
                "{\"message\":\"Add Demo Shop to the home screen\"}"));
        assertTrue(page.awaitAnswers(2));
        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_HAS_INSTALLED, "{}"));

        assertEquals(Boolean.FALSE, page.answers.get(0).getContent());
        assertSame(Response.SUCCESS, page.answers.get(1));
        assertEquals(Boolean.TRUE, page.answers.get(2).getContent());
        List<ShortcutInfo> pinned =
                activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(PKG, pinned.get(0).getId());
        assertEquals("Demo Shop", pinned.get(0).getShortLabel().toString());
        assertEquals("hap://app/" + PKG + "/", pinned.get(0).getIntent().getDataString());
    }

    @Test
    public void installingAgainOnlyAnswersSuccess() throws Exception {
        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_INSTALL, "{}"));
        assertTrue(page.awaitAnswers(1));
        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_INSTALL, "{}"));

        assertSame(Response.SUCCESS, page.answers.get(1));
        assertEquals(1, activity.getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().size());
    }

    @Test
    public void iconsArePagesPathsInternalFilesOrAddresses() {
        Request request = page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_INSTALL, "{}");
        File file = new File(page.applicationContext.getFilesDir(), "logo.png");

        assertNull(Shortcut.parseIconUri("", request));
        assertEquals(Uri.parse("https://cdn.example.com/logo.png"),
                Shortcut.parseIconUri("https://cdn.example.com/logo.png", request));
        assertEquals(file.getPath(), Shortcut.parseIconUri(
                page.applicationContext.getInternalUri(file), request).getPath());
    }

    @Test
    public void anUnknownActionIsRefused() {
        assertSame(Response.NO_ACTION,
                feature.invoke(page.request(Shortcut.FEATURE_NAME, "onInstalled", "{}")));
    }
}
