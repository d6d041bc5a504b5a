package org.brivirel.smartprogram.shortcut;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Bundle;

import app.core.ShortcutConfig;

import java.util.Collections;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.DigestUtils;
import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class InstallShortcutProviderTest {
    private static final Uri URI = Uri.parse("content://org.brivirel.smartprogram.shortcut.InstallShortcutProvider");
    private static final byte[] HOST_KEY = {1, 2, 3};

    /** The provider as a host app would ship it: with its allowed host and pair. */
    public static class ConfiguredProvider extends InstallShortcutProvider {
        @Override
        public ShortcutConfig createShortcutConfig() {
            return new ShortcutConfig(Collections.singleton(DigestUtils.getSha256(HOST_KEY)),
                    Collections.singletonMap("com.example.source", Collections.singleton("com.example.quick")),
                    Collections.<String>emptySet());
        }
    }

    @After
    public void tearDown() {
        ShadowBinder.reset();
    }

    private static void install(Application app, String pkg, int uid, byte[] key) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(info.signingInfo)).setSignatures(new Signature[] {new Signature(key)});
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    private static boolean isSupported(Application app, String source, String quickApp) {
        Bundle extras = new Bundle();
        extras.putString("sourcePkg", source);
        extras.putString("quickAppPkg", quickApp);
        return app.getContentResolver().call(URI, "isSupported", null, extras).getBoolean("result");
    }

    @Test
    public void onlyAnAllowedHostMayInstallTheAllowedPairs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCall.useSharedPreferencesStore();
        MMKVUtil.getInstance().setBaiduShortcutEnable(true);
        Robolectric.setupContentProvider(ConfiguredProvider.class, URI.getAuthority());
        install(app, "com.example.host", 10077, HOST_KEY);
        install(app, "com.example.other", 10078, new byte[] {9});

        ShadowBinder.setCallingUid(10077);
        assertTrue(isSupported(app, null, null));
        assertTrue(isSupported(app, "com.example.source", "com.example.quick"));
        assertFalse(isSupported(app, "com.example.source", "com.example.else"));
        MMKVUtil.getInstance().setBaiduShortcutEnable(false);
        assertFalse(isSupported(app, "com.example.source", "com.example.quick"));

        ShadowBinder.setCallingUid(10078);
        assertFalse(isSupported(app, null, null));
    }
}
