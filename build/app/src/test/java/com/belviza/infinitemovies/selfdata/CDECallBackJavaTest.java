package com.belviza.infinitemovies.selfdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDECallBackJavaTest {
    @Test
    public void aSuccessfulTsReportIsBroadcastAndAFailedOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();

        CDECallBackJava.reportTs(app, 1, "lost");
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().isEmpty());

        CDECallBackJava.reportTs(app, 0, "ts=3");
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.le123.ysdq.CDETSREPORT", sent.get(0).getAction());
        assertEquals("ts=3", sent.get(0).getStringExtra(CDECallBackJava.CDE_DATA_KEY));
    }
}
