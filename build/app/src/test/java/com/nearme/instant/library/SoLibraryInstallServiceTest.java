package com.nearme.instant.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.core.SoLoadCallback;
import app.core.SoPluginProviderImpl;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoLibraryInstallServiceTest {

    @Test
    public void theLibraryPluginHandsItsRequestToTheInstallService() {
        Application app = RuntimeEnvironment.getApplication();
        SoDependentInfo info = new SoDependentInfo();
        info.fileName = "libexample.so";
        ArrayList<SoDependentInfo> list = new ArrayList<>();
        list.add(info);

        new SoPluginProviderImpl(app).installLibraries(list, new SoLoadCallback() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail(int code, String msg) {
            }

            @Override
            public void onLoadProgress(long progress, long max, int percent) {
            }
        });

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SoLibraryInstallService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("messageID", 0));
        assertNotNull(started.getStringExtra("callbackToken"));
        ArrayList<SoDependentInfo> sent = started.getParcelableArrayListExtra("soRequestList");
        assertEquals("libexample.so", sent.get(0).fileName);
    }
}
