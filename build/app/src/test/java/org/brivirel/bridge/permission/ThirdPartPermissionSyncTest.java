package org.brivirel.bridge.permission;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import app.core.StatisticsProviderImpl;

import com.nearme.common.util.AppUtil;

import java.security.MessageDigest;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartPermissionSyncTest {
    private ProviderManager previous;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void aPhoneStatePermissionGrantedToTheConfiguredAppIsSynced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] cert = {1, 2, 3};
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.partner";
        app.requestedPermissions = new String[] {Manifest.permission.READ_PHONE_STATE};
        app.requestedPermissionsFlags = new int[] {
            PackageInfo.REQUESTED_PERMISSION_REQUIRED | PackageInfo.REQUESTED_PERMISSION_GRANTED};
        app.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(app.signingInfo)).setSignatures(
            new Signature[] {new Signature(cert)});
        Shadows.shadowOf(context.getPackageManager()).installPackage(app);
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(cert)) {
            sign.append(String.format("%02x", b));
        }
        MMKVUtil.getInstance().setRkpThirdPartPermission("com.example.rpk", new JSONObject()
            .put("appPkg", "com.example.partner")
            .put("sign", sign.toString())
            .put("permissions", new JSONArray().put(Manifest.permission.READ_PHONE_STATE))
            .toString());

        assertTrue(new ThirdPartPermissionSync().thirdPartAppPermissionSync("com.example.rpk",
            new String[] {Manifest.permission.READ_PHONE_STATE}));
    }
}
