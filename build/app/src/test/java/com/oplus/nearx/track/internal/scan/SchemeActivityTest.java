package com.oplus.nearx.track.internal.scan;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void aScannedLinkTurnsTheScanTestDeviceModeOnAndLeaves() {
        GlobalConfigHelper.context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("track://scan"));
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, intent).create().get();
        assertTrue(SharePreferenceHelper.getTrackSp().getBoolean("enableScanTestDeviceMode", false));
        assertTrue(activity.isFinishing());
    }
}
