package com.belviza.infinitemovies.selfdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDEReportReceiverTest {
    @Test
    public void aSuccessfulTsReportIsBroadcastToTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        CDECallBackJava.reportTs(app, 0, "seg1");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("seg1", sent.get(0).getStringExtra("cdets"));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(sent.get(0), 0);
        assertEquals(CDEReportReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    @Test
    public void aFailedReportIsNotBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        CDECallBackJava.reportTs(app, 1, "seg1");
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
