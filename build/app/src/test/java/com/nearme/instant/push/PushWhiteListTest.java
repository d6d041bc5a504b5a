package com.nearme.instant.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.PackageSupportChecker;

import com.nearme.common.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push white list that the cloud config stores is read back by the notification check, through the declared provider. */
@RunWith(RobolectricTestRunner.class)
public class PushWhiteListTest {

    @Test
    public void onlyListedPackagesAreInTheWhiteList() {
        AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());

        PushContentProvider.setPushWhiteList("com.example.a,com.example.b");

        assertTrue(PackageSupportChecker.isInPushWhiteList("com.example.b"));
        assertFalse(PackageSupportChecker.isInPushWhiteList("com.example"));
    }
}
