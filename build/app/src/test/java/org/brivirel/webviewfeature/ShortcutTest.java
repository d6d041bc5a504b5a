package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    @Test
    public void hasInstalledShortcutFindsTheAppsPinnedShortcut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Shortcut.FEATURE_NAME);

        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_HAS_INSTALLED, "{}"));
        assertTrue(page.awaitAnswers(1));
        activity.getSystemService(ShortcutManager.class).requestPinShortcut(new ShortcutInfo.Builder(activity,
                "com.example.web").setShortLabel("Web").setIntent(new Intent(Intent.ACTION_VIEW)).build(), null);
        feature.invoke(page.request(Shortcut.FEATURE_NAME, Shortcut.ACTION_HAS_INSTALLED, "{}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals(Boolean.FALSE, page.answers.get(0).getContent());
        assertEquals(Boolean.TRUE, page.answers.get(1).getContent());
    }
}
