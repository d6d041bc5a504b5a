package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeSeedlingTest {
    private Activity activity;
    private BridgeCall page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.pkg");
    }

    private void installSeedlingService(boolean cardSupport) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.oplus.pantanal.ums";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("isSeedlingCardSupport", cardSupport);
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void seedlingCardsAreSupportedWhereTheSystemServiceSaysSo() {
        installSeedlingService(true);

        assertEquals(Boolean.TRUE, page.invoke(NearmeSeedling.NAME, NearmeSeedling.ACTION_IS_SUPPORT, "{}").getContent());
    }

    @Test
    public void noServiceOrNoFlagMeansUnsupported() {
        assertEquals(Boolean.FALSE, page.invoke(NearmeSeedling.NAME, NearmeSeedling.ACTION_IS_SUPPORT, "{}").getContent());

        installSeedlingService(false);
        assertEquals(Boolean.FALSE, page.invoke(NearmeSeedling.NAME, NearmeSeedling.ACTION_IS_SUPPORT, "{}").getContent());
    }
}
