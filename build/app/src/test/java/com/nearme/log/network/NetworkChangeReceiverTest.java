package com.nearme.log.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.core.TaskRecord;
import app.core.TraceDataSource;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The user trace's network watcher (UserTraceManager registers it) records each connectivity change. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    @Test
    public void aConnectivityChangeBecomesANetworkRecord() throws Exception {
        LinkedBlockingQueue<TaskRecord> records = new LinkedBlockingQueue<>();
        Application app = RuntimeEnvironment.getApplication();
        new NetworkChangeReceiver(new TraceDataSource() {
            @Override public void add(TaskRecord record) { records.add(record); }
            @Override public void flush() { }
        }).register(app);

        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();

        TaskRecord record = records.poll(30, TimeUnit.SECONDS);
        assertEquals("Network_Info", record.name);
        assertEquals(4, record.type);
    }
}
