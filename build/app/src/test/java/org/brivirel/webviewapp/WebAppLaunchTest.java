package org.brivirel.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import app.core.ConfigError;
import app.core.LaunchStatistics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.brivirel.runtime.RuntimeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAppLaunchTest {
    @Test
    public void aWebAppsLinkOpensTheWebRootViewForTheApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Runtime.getInstance().onCreate(application);
        // As AppProviderManager registers it (the launch statistics read the app's launch scene).
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        // HapEngine keeps one engine per package for the process: a package no other test opens.
        File dir = ApplicationContext.getResourceDir(application, "com.example.webhost");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.webhost\",\"name\":\"Web\",\"versionCode\":1,\"type\":\"webapp\"}"
                        .getBytes(StandardCharsets.UTF_8));

        RuntimeActivity activity = Robolectric.buildActivity(RuntimeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.webhost/index"))).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        ConfigError root = (ConfigError) content.getChildAt(0);
        assertEquals("com.example.webhost", root.getPackage());
    }
}
