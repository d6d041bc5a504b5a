package com.ixtavio.mobad.cmn.func.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OapsUtilsTest {

    @Test
    public void marketDownloadPageGetsTheAdsValuesAndOnlyNonEmptyOptionalOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no market on the device: nothing opens
        assertFalse(OapsUtils.launch(app, "com.example.game", "pos1", "com.example.media", "trace1", null, null, "88"));
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName market = new ComponentName("com.example.market", "com.example.market.Detail");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("oaps");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);

        OapsUtils.LaunchParams params = new OapsUtils.LaunchParams("com.example.game", "pos1", "com.example.media", "trace1");
        params.clkScore = "88";
        params.tkExt = "";
        params.atd = false;
        assertTrue(OapsUtils.launch(app, params));

        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("mk", uri.getAuthority());
        assertEquals("com.example.game", uri.getQueryParameter("pkg"));
        assertEquals("pos1", uri.getQueryParameter("adpos"));
        assertEquals("14", uri.getQueryParameter("enterId"));
        assertEquals("88", uri.getQueryParameter(OapsUtils.KEY_CLK_SCORE));
        assertNull(uri.getQueryParameter(OapsUtils.KEY_TK_EXT));
        assertEquals("false", uri.getQueryParameter("atd"));

        assertFalse(OapsUtils.launch(app, null));
    }
}
