package com.nearme.instant.platform.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import app.core.SystemPermissionUtil;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.config.ConfigManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardServiceProviderImplTest {

    private static final byte[] CERT = {1, 2, 3, 4};

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        SystemPermissionUtil.getGrantedUids().clear(); // process-wide cache of allowed callers
        ProviderManager.getDefault().addProvider("CardServiceProvider", new CardServiceProviderImpl());
        PackageInfo card = new PackageInfo();
        card.packageName = "com.example.card";
        card.applicationInfo = new ApplicationInfo();
        card.applicationInfo.packageName = card.packageName;
        card.signingInfo = new SigningInfo();
        shadowOf(card.signingInfo).setSignatures(new Signature[]{new Signature(CERT)});
        shadowOf(app.getPackageManager()).installPackage(card);
        shadowOf(app.getPackageManager()).setPackagesForUid(10200, card.packageName);
    }

    @Test
    public void allowsACardAppSignedAsTheSignedWhiteListSays() throws Exception {
        String sha256 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(CERT)));
        ConfigManager.getInstance().setCardWhiteListWithSign(
                "[{\"pkg\":\"com.example.card\",\"sign\":\"" + sha256.toUpperCase() + "\"}]");

        assertTrue(SystemPermissionUtil.isCallerAllowed(RuntimeEnvironment.getApplication(), 10200));
    }

    @Test
    public void refusesACardAppWithAnotherSignature() {
        ConfigManager.getInstance().setCardWhiteListWithSign("[{\"pkg\":\"com.example.card\",\"sign\":\"00ff\"}]");

        assertFalse(SystemPermissionUtil.isCallerAllowed(RuntimeEnvironment.getApplication(), 10200));
    }
}
